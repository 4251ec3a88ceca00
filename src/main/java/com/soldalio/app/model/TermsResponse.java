package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The terms screen's header image (getTerms). */
public class TermsResponse {

    @SerializedName("tc_image_url")
    public String tcImageUrl;
}
