/*
 * Gson fills these fields from the Delhi market reply: a status and a list of markets. Each market
 * has its id, name, close and result times, open status, today's jodi and its bid limits.
 */
package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The Delhi markets with today's results (getAllResults). */
public class DelhiMarketResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("market_list")
    public List<DelhiMarket> marketList;

    public static class DelhiMarket {
        @SerializedName("market_id")
        public int marketId;

        @SerializedName("market_name")
        public String marketName;

        @SerializedName("close_time")
        public String closeTime;

        @SerializedName("result_time")
        public String resultTime;

        /** "Active" while open for bets. */
        @SerializedName("status")
        public String status;

        /** Today's jodi, e.g. "45"; null before the result. */
        @SerializedName("today_result")
        public String todayResult;

        /**
         * This and the two limits below are ints, so they stay 0 when their keys are absent,
         * because Gson leaves primitives at their default.
         */
        @SerializedName("min_bid_amount")
        public int minBidAmount;

        @SerializedName("max_bid_jodi")
        public int maxBidJodi;

        @SerializedName("max_bid_single")
        public int maxBidSingle;
    }
}
