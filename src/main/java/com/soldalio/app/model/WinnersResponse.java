/*
 * Gson fills these public fields from the JSON reply by their serialized keys, one Winner per list
 * entry, with every value kept as a string.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Recent winners for the home ticker. */
public class WinnersResponse {

    @SerializedName("status")
    public String status;

    /**
     * Stays null when the reply has no winners key.
     */
    @SerializedName("winners")
    public List<Winner> winners;

    public static class Winner {
        @SerializedName("member_name")
        public String memberName;

        /** Masked mobile number. */
        @SerializedName("mobile")
        public String mobile;

        @SerializedName("market_name")
        public String marketName;

        @SerializedName("winning_amount")
        public String winningAmount;
    }
}
