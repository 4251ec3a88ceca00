/*
 * Gson maps the reply's keys onto these fields, giving one WinItem per entry of winning_history;
 * every WinItem value, amounts and dates included, is kept as the string the server sent.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The member's winning bets (fetchWinningHistory). */
public class WinningHistoryResponse {

    @SerializedName("status")
    public String status;

    /**
     * Null, not empty, when the key is absent from the reply.
     */
    @SerializedName("winning_history")
    public List<WinItem> winningHistory;

    public static class WinItem {
        @SerializedName("game_name")
        public String gameName;

        @SerializedName("bet_number")
        public String betNumber;

        @SerializedName("market_name")
        public String marketName;

        /** "Open" or "Close" for Mumbai games. */
        @SerializedName("game_type")
        public String gameType;

        @SerializedName("transaction_amount")
        public String transactionAmount;

        @SerializedName("betting_date")
        public String bettingDate;
    }
}
