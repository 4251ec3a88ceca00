package com.soldalio.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The Mumbai markets with today's results (getMumbaiResults). */
public class MumbaiMarketResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("market_list")
    public List<MumbaiMarket> marketList;

    public static class MumbaiMarket {
        @SerializedName("market_id")
        public int marketId;

        @SerializedName("market_name")
        public String marketName;

        @SerializedName("open_time")
        public String openTime;

        @SerializedName("close_time")
        public String closeTime;

        /** "Active" while open for bets. */
        @SerializedName("status")
        public String status;

        /** Today's result, e.g. "123-45-678"; null before the open result. */
        @SerializedName("today_result")
        public String todayResult;

        /** 1 while Open bets are taken, 0 when only Close bets are. */
        @SerializedName("bettype_status")
        public int bettypeStatus;

        @SerializedName("mumin_bid_all")
        public int minBidAll;

        @SerializedName("mumax_bid_ank")
        public int maxBidAnk;

        @SerializedName("mumax_bid_jodi")
        public int maxBidJodi;

        @SerializedName("mumax_bid_panna")
        public int maxBidPanna;

        @SerializedName("mumax_bid_sangam")
        public int maxBidSangam;
    }
}
