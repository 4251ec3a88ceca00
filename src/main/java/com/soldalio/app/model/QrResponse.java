package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The deposit order (createOrder): the payment mode and where to pay. */
public class QrResponse {

    /** "manual", "auto", "online" or "both". */
    @SerializedName("payment_mode")
    public String paymentMode;

    @SerializedName("merchant_upi_id")
    public String merchantUpiId;

    @SerializedName("qr_url")
    public String qrUrl;

    @SerializedName("upi")
    public String upi;
}
