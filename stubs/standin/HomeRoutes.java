package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * Stand-in for the app's server (the real one can't be had): the home area's routes. The member's
 * settings (details, balance, market type, and as bid limits the largest per-market limits of the
 * markets of the member's type), the balance, the app info and support link (from the settings),
 * today's Delhi and Mumbai markets with today's declared results and their open/close state from
 * the clock, the winners of declared results, and the store page that the version check reads (GET
 * /store/apps/details?id=..., showing the version set by /admin/storeVersion {version}, "2.0" at
 * start). A wrong token answers fetchSettings with "token_mismatch", an inactive member with
 * "inactive".
 */
final class HomeRoutes {
    static void register(StandIn s) {
        String[] storeVersion = {"2.0"};

        s.route("fetchSettings", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.reply("token_mismatch", "Your session has ended. Please login again.");
            if ("Inactive".equals(m.status)) {
                return StandIn.reply("inactive", "Your account has been blocked by the admin.\nPlease contact support.");
            }
            long ank = 0, jodi = 0, panna = 0, sangam = 0;
            for (StandIn.Market mk : s.markets) {
                if (!mk.type.equals(m.marketType)) continue;
                ank = Math.max(ank, mk.maxAnk);
                jodi = Math.max(jodi, mk.maxJodi);
                panna = Math.max(panna, mk.maxPanna);
                sangam = Math.max(sangam, mk.maxSangam);
            }
            JsonObject data = new JsonObject();
            data.addProperty("member_id", m.id);
            data.addProperty("member_name", m.name);
            data.addProperty("member_mobile", m.mobile);
            data.addProperty("member_status", m.status);
            data.addProperty("wallet", String.valueOf(m.balance));
            data.addProperty("market_type", m.marketType.toLowerCase());
            data.addProperty("max_bid", Math.max(Math.max(ank, jodi), Math.max(panna, sangam)));
            data.addProperty("max_bid_single", ank);
            data.addProperty("max_bid_jodi", jodi);
            data.addProperty("max_bid_panna", panna);
            JsonObject o = StandIn.reply("success", "Settings");
            o.add("data", data);
            return o;
        });

        s.route("fetchBalance", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.expired();
            JsonObject o = StandIn.reply("success", "Balance");
            o.addProperty("wallet", String.valueOf(m.balance));
            return o;
        });

        s.route("fetchAppInfo", r -> s.settings.deepCopy());

        s.route("getSupportLink", r -> {
            JsonObject o = StandIn.reply("success", "Support");
            o.add("support_link", s.settings.get("support_link"));
            return o;
        });

        s.route("getAllResults", r -> markets(s, "Delhi"));
        s.route("getMumbaiResults", r -> markets(s, "Mumbai"));

        s.route("getWinners", r -> {
            JsonArray rows = new JsonArray();
            for (int i = s.bets.size() - 1; i >= 0 && rows.size() < 20; i--) { // newest first
                StandIn.Bet b = s.bets.get(i);
                if (!"Win".equals(b.status)) continue;
                StandIn.Member m = s.member(b.memberId);
                JsonObject o = new JsonObject();
                o.addProperty("member_name", m.name);
                o.addProperty("mobile", m.mobile.substring(0, 2) + "******" + m.mobile.substring(m.mobile.length() - 2));
                o.addProperty("market_name", b.marketName);
                o.addProperty("winning_amount", String.valueOf(b.winAmount));
                rows.add(o);
            }
            JsonObject o = StandIn.reply("success", "Winners");
            o.add("winners", rows);
            return o;
        });

        s.get("/store/apps/details", r -> new StandIn.Bytes("text/html; charset=utf-8", ("<html><head><title>"
                + r.body.get("id").getAsString() + "</title></head><body><div class=\"details\"><div>Current Version</div>"
                + "<span><span>" + storeVersion[0] + "</span></span></div></body></html>").getBytes(StandardCharsets.UTF_8)));

        s.route("admin/storeVersion", r -> {
            storeVersion[0] = r.body.get("version").getAsString();
            return StandIn.reply("success", "Store version set");
        });
    }

    /** Today's markets of one type; Mumbai results as "open panna-jodi-close panna", masked until declared. */
    private static JsonObject markets(StandIn s, String type) {
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (StandIn.Market mk : s.markets) {
            if (!mk.type.equals(type)) continue;
            StandIn.Result res = null;
            for (StandIn.Result x : s.results) if (x.marketId == mk.id && x.date.equals(today)) res = x;
            JsonObject o = new JsonObject();
            o.addProperty("market_id", mk.id);
            o.addProperty("market_name", mk.name);
            o.addProperty("close_time", mk.closeTime);
            o.addProperty("status", mk.closed() ? "Close" : "Active");
            if (type.equals("Delhi")) {
                if (res != null) o.addProperty("today_result", res.jodi);
                o.addProperty("min_bid_amount", mk.minBid);
                o.addProperty("max_bid_jodi", mk.maxJodi);
                o.addProperty("max_bid_single", mk.maxAnk);
            } else {
                if (res != null) o.addProperty("today_result", res.openPanna + "-" + ank(res.openPanna)
                        + (res.closePanna == null ? "*-***" : ank(res.closePanna) + "-" + res.closePanna));
                o.addProperty("open_time", mk.openTime);
                o.addProperty("bettype_status", mk.bettype());
                o.addProperty("mumin_bid_all", mk.minBid);
                o.addProperty("mumax_bid_ank", mk.maxAnk);
                o.addProperty("mumax_bid_jodi", mk.maxJodi);
                o.addProperty("mumax_bid_panna", mk.maxPanna);
                o.addProperty("mumax_bid_sangam", mk.maxSangam);
            }
            list.add(o);
        }
        JsonObject o = StandIn.reply("success", type + " markets");
        o.add("market_list", list);
        return o;
    }

    /** A panna's ank: the last digit of its digits' sum. */
    private static String ank(String panna) {
        return String.valueOf(panna.chars().map(c -> c - '0').sum() % 10);
    }
}
