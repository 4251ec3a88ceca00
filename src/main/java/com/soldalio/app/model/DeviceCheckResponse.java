package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to checkDevice ("blocked" or not) and validateSession ("valid", "inactive",
 * "token_mismatch", ...), with a message to show.
 */
public class DeviceCheckResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
