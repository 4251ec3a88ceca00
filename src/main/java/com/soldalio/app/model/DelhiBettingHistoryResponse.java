/*
 * Gson fills these public fields from the betting-history reply by their SerializedName keys. The
 * reply holds a status and a list of bets. Each bet keeps its market, game, side, number, amount,
 * outcome and dates as strings, so any arithmetic on amounts needs parsing first.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The member's bets in a date window (fetchDelhiBettingHistory, fetchMumbaiBettingHistory). */
public class DelhiBettingHistoryResponse {

    @SerializedName("status")
    public String status;

    /**
     * Null when the reply has no bets key, since Gson leaves absent fields unset.
     */
    @SerializedName("bets")
    public List<DelhiBet> bets;

    public static class DelhiBet {
        @SerializedName("market_name")
        public String marketName;

        @SerializedName("game_name")
        public String gameName;

        /** "Open" or "Close" for Mumbai games. */
        @SerializedName("bet_type")
        public String betType;

        @SerializedName("bet_number")
        public String betNumber;

        /**
         * This is text, not a number: a total needs Long or Integer parsing, and a non-numeric
         * value makes that parse throw.
         */
        @SerializedName("bet_amount")
        public String betAmount;

        /** "Pending", "Win" or "Loss". */
        @SerializedName("status")
        public String status;

        @SerializedName("win_amount")
        public String winAmount;

        @SerializedName("betting_date")
        public String bettingDate;

        @SerializedName("betting_time")
        public String bettingTime;

        @SerializedName("updated_date")
        public String updatedDate;
    }
}
