package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The reply to an action (bets, payments, detail updates): a status and a message to show. */
public class BetResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
