/*
 * Gson maps the server's app settings onto these flat public fields: contact and branding strings,
 * which market families are on, deposit and withdrawal limits and hours, sharing and referral
 * switches, a video link and the winners ticker. DelayedAction's config refresh passes all of them
 * except shareAppendId to SessionManager.saveSettings.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The server's app settings (getSettings, getDashboard, fetchAppInfo, getSupportLink). */
public class GameSettingsResponse {

    @SerializedName("wa_no")
    public String waNo;

    @SerializedName("support_link")
    public String supportLink;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("marque_notice")
    public String marqueNotice;

    @SerializedName("delhi_active")
    public boolean delhiActive;

    @SerializedName("mumbai_active")
    public boolean mumbaiActive;

    @SerializedName("min_deposit")
    public int minDeposit;

    @SerializedName("max_deposit")
    public int maxDeposit;

    @SerializedName("min_withdrawl")
    public int minWithdrawl;

    @SerializedName("max_withdrawl")
    public int maxWithdrawl;

    @SerializedName("withdrawl_start_time")
    public String withdrawlStartTime;

    @SerializedName("withdrawl_end_time")
    public String withdrawlEndTime;

    @SerializedName("share_text")
    public String shareText;

    @SerializedName("share_link")
    public String shareLink;

    /**
     * This is the one field the config refresh in DelayedAction does not pass to saveSettings.
     */
    @SerializedName("share_append_id")
    public boolean shareAppendId;

    @SerializedName("refer_active")
    public boolean referActive;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("show_winners")
    public boolean showWinners;

    /**
     * The config refresh saves 10 in place of any value of 0 or below. So 0 here, including the
     * default when the key is absent, ends up saved as 10.
     */
    @SerializedName("winners_show_minutes")
    public int winnersShowMinutes;
}
