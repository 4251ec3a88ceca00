/*
 * Gson-mapped withdrawal settings from the server's JSON keys. The amount limits are ints, the
 * allowed window's start and end times stay raw strings, and there are two image URLs.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawConfigResponse {

    @SerializedName("min_withdrawl")
    public int minWithdrawl;

    @SerializedName("max_withdrawl")
    public int maxWithdrawl;

    @SerializedName("withdrawl_start_time")
    public String withdrawlStartTime;

    @SerializedName("withdrawl_end_time")
    public String withdrawlEndTime;

    @SerializedName("wdn_image_url")
    public String wdnImageUrl;

    @SerializedName("wd_close_image_url")
    public String wdCloseImageUrl;
}
