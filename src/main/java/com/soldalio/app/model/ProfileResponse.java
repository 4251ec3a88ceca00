/*
 * Gson maps the profile reply into a status, a message and a nested data block. The block holds
 * the member's identity, wallet balance, home market type, per-game bid limits, and the bank and
 * wallet-app payout details. Every value in the block is a string except the id and the four
 * limits, which are ints.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

/** The member's details (getProfile, fetchSettings). */
public class ProfileResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    /**
     * Null when the reply has no data object, so read it only after checking.
     */
    @SerializedName("data")
    public ProfileData data;

    public static class ProfileData {
        @SerializedName("member_id")
        public int memberId;

        @SerializedName("member_name")
        public String memberName;

        @SerializedName("member_mobile")
        public String memberMobile;

        @SerializedName("member_status")
        public String memberStatus;

        /**
         * The balance is text, so parse it before comparing it with an amount.
         */
        @SerializedName("wallet")
        public String wallet;

        /** "delhi" or "mumbai": the home screen's market list. */
        @SerializedName("market_type")
        public String marketType;

        /**
         * This and the three limits below are ints, so each reads 0 when its key is absent.
         */
        @SerializedName("max_bid")
        public int maxBid;

        @SerializedName("max_bid_single")
        public int maxBidSingle;

        @SerializedName("max_bid_jodi")
        public int maxBidJodi;

        @SerializedName("max_bid_panna")
        public int maxBidPanna;

        @SerializedName("ac_holder_name")
        public String acHolderName;

        @SerializedName("account_no")
        public String accountNo;

        @SerializedName("ifsc_code")
        public String ifscCode;

        @SerializedName("bank_name")
        public String bankName;

        @SerializedName("branch_name")
        public String branchName;

        @SerializedName("paytm_no")
        public String paytmNo;

        @SerializedName("google_pay_no")
        public String googlePayNo;

        @SerializedName("phone_pay_no")
        public String phonePayNo;
    }
}
