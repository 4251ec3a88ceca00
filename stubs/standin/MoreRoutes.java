/*
 * Registers the more, results and history routes on the shared StandIn, reading and changing its
 * members, markets, results and bets. declareResult stores or updates a market's result for one
 * date and settles that date's pending bets of the market that the result decides. A Mumbai close
 * panna is refused until the open panna is stored. A winning bet gets amount * win / bet from its
 * game's row in RATES credited to the member's balance, plus a "Win" passbook row. The time of
 * each settlement is kept in a map shared only with the two betting-history routes, which report
 * it as updated_date. Commission rows are computed on each request as COMMISSION_PERCENT of each
 * bet by a member whose parent referral code is the asker's id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (the real one can't be had): the more, results and history routes.
 * Game rates ("bet ka win"); referral info (the code is the member id; the members whose parent
 * referral code it is; a QR image of the referral link); the terms header image; videos; a market's
 * past results; bet histories and winnings from the bets placed and the results declared; commission
 * history by the rule: {@value #COMMISSION_PERCENT}% of every bet placed by the members one referred.
 * Admin route /admin/declareResult {market_id, date (yyyy-MM-dd, default today), open_panna or
 * close_panna (Mumbai, open first) | jodi (Delhi)} stores the result and settles that day's pending
 * bets of the market that it decides: winners get amount * win / bet of their game's rate credited
 * (status "Win", a "Win" passbook row), the others "Loss".
 */
final class MoreRoutes {
    static final int COMMISSION_PERCENT = 5;
    static final String RULE = "You earn " + COMMISSION_PERCENT
            + "% of every bet placed by the members who joined with your referral code.";
    /** Market type, game id (Mumbai: mumbai_game_id; Delhi: 1 haruf, 2 jodi), name, bet, win. */
    static final Object[][] RATES = {
            {"Mumbai", 1, "Single Digit", 10, 95}, {"Mumbai", 2, "Jodi Digit", 10, 950},
            {"Mumbai", 3, "Single Panna", 10, 1500}, {"Mumbai", 4, "Double Panna", 10, 3000},
            {"Mumbai", 5, "Triple Panna", 10, 10000}, {"Mumbai", 6, "Half Sangam", 10, 10000},
            {"Mumbai", 7, "Full Sangam", 10, 100000},
            {"Delhi", 1, "Haruf (Andar / Bahar)", 10, 95}, {"Delhi", 2, "Jodi", 10, 950}};
    static final DecimalFormat MONEY = new DecimalFormat("0.##");

    static void register(StandIn s) {
        Map<Integer, String> settledAt = new HashMap<>(); // bet id -> when its result settled it
        byte[] termsImage = png(600, 200, 0x143D2C, 0x1E4F3A);
        s.get("/images/terms.png", r -> new StandIn.Bytes("image/png", termsImage));
        List<String[]> videos = new ArrayList<>(); // title, link, thumbnail path
        video(s, videos, "How to play Mumbai games", "https://www.youtube.com/watch?v=sLdMumbai01", 0x1E4F3A);
        video(s, videos, "How to add fund", "https://youtu.be/sLdAddFund1", 0x143D2C);

        s.route("getGameRates", r -> {
            JsonArray rates = new JsonArray();
            for (Object[] rate : RATES) {
                JsonObject o = new JsonObject();
                o.addProperty("market_type", (String) rate[0]);
                o.addProperty("game_name", (String) rate[2]);
                o.addProperty("bet", (Integer) rate[3]);
                o.addProperty("win", (Integer) rate[4]);
                rates.add(o);
            }
            JsonObject o = StandIn.reply("success", "Game rates");
            o.add("rates", rates);
            return o;
        });

        s.route("getReferralInfo", r -> {
            StandIn.Member m = s.member(num(r.body, "member_id"));
            if (m == null) return StandIn.reply("error", "Member not found");
            String code = String.valueOf(m.id);
            String link = s.settings.get("share_link").getAsString() + "?ref=" + code;
            JsonArray referrals = new JsonArray();
            for (StandIn.Member f : s.members) {
                if (!code.equals(f.parentReferralCode)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("member_name", f.name);
                o.addProperty("member_mobile", f.mobile.substring(0, 2) + "******" + f.mobile.substring(8));
                o.addProperty("status", f.status);
                referrals.add(o);
            }
            JsonObject o = StandIn.reply("success", "Referral info");
            o.addProperty("referral_code", code);
            o.addProperty("referral_link", link);
            o.addProperty("info", referrals.size() + " member(s) joined with your code. " + RULE);
            o.addProperty("qr_url", s.serveBytes("/qr/referral-" + code + ".png", "image/png", QrCode.png(link)));
            o.add("refer_active", s.settings.get("refer_active"));
            o.add("referrals", referrals);
            return o;
        });

        s.route("getTerms", r -> {
            JsonObject o = StandIn.reply("success", "Terms");
            o.addProperty("tc_image_url", s.url("/images/terms.png"));
            return o;
        });

        s.route("getVideos", r -> {
            JsonArray list = new JsonArray();
            for (String[] v : videos) {
                JsonObject o = new JsonObject();
                o.addProperty("title", v[0]);
                o.addProperty("youtube_url", v[1]);
                o.addProperty("thumbnail", s.url(v[2]));
                list.add(o);
            }
            JsonObject o = StandIn.reply("success", "Videos");
            o.add("videos", list);
            return o;
        });

        s.route("getMarketResults", r -> results(s, r.body));
        s.route("getMumbaiMarketResults", r -> results(s, r.body));

        s.route("admin/declareResult", r -> {
            StandIn.Market mk = s.market(num(r.body, "market_id"));
            if (mk == null) return StandIn.reply("error", "Unknown market");
            String date = r.body.has("date") ? r.body.get("date").getAsString() : LocalDate.now().toString();
            StandIn.Result res = null;
            for (StandIn.Result x : s.results) if (x.marketId == mk.id && x.date.equals(date)) res = x;
            if (res == null) {
                res = new StandIn.Result();
                res.marketId = mk.id;
                res.date = date;
            }
            boolean delhi = mk.type.equals("Delhi"), open = r.body.has("open_panna");
            String value = str(r.body, delhi ? "jodi" : open ? "open_panna" : "close_panna");
            if (!value.matches(delhi ? "[0-9]{2}" : "[0-9]{3}")) return StandIn.reply("error", "Invalid result " + value);
            if (delhi) {
                res.jodi = value;
            } else if (open) {
                res.openPanna = value;
            } else {
                if (res.openPanna == null) return StandIn.reply("error", "Declare the open panna first");
                res.closePanna = value;
                res.jodi = ank(res.openPanna) + ank(value);
            }
            if (!s.results.contains(res)) s.results.add(res);
            int settled = 0;
            for (StandIn.Bet b : s.bets) {
                Boolean won = b.marketId == mk.id && b.date.equals(date) && "Pending".equals(b.status)
                        ? wins(mk, b, res) : null;
                if (won == null) continue;
                settled++;
                b.status = won ? "Win" : "Loss";
                settledAt.put(b.id, LocalDateTime.now().format(StandIn.STAMP));
                if (won) {
                    Object[] rate = rate(mk, b);
                    b.winAmount = b.amount * (Integer) rate[4] / (Integer) rate[3];
                    StandIn.Member m = s.member(b.memberId);
                    m.balance += b.winAmount;
                    s.txn(m, "Win", b.winAmount, "success");
                }
            }
            JsonObject o = StandIn.reply("success", "Result declared");
            o.addProperty("settled", settled);
            return o;
        });

        s.route("fetchDelhiBettingHistory", r -> history(s, settledAt, r.body, "Delhi"));
        s.route("fetchMumbaiBettingHistory", r -> history(s, settledAt, r.body, "Mumbai"));

        s.route("fetchWinningHistory", r -> {
            JsonArray rows = new JsonArray();
            int id = num(r.body, "member_id");
            for (int i = s.bets.size() - 1; i >= 0; i--) {
                StandIn.Bet b = s.bets.get(i);
                if (b.memberId != id || !"Win".equals(b.status)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("game_name", b.gameName);
                o.addProperty("bet_number", number(b));
                o.addProperty("market_name", b.marketName);
                if (!b.session.isEmpty()) o.addProperty("game_type", b.session); // a Delhi bet has no session
                o.addProperty("transaction_amount", String.valueOf(b.winAmount));
                o.addProperty("betting_date", b.date);
                rows.add(o);
            }
            JsonObject o = StandIn.reply("success", "Winning history");
            o.add("winning_history", rows);
            return o;
        });

        s.route("fetchCommissionHistory", r -> {
            String code = String.valueOf(num(r.body, "member_id"));
            JsonArray rows = new JsonArray();
            double total = 0;
            for (int i = s.bets.size() - 1; i >= 0; i--) {
                StandIn.Bet b = s.bets.get(i);
                StandIn.Member by = s.member(b.memberId);
                if (!code.equals(by.parentReferralCode)) continue;
                double commission = b.amount * COMMISSION_PERCENT / 100.0;
                total += commission;
                JsonObject o = new JsonObject();
                o.addProperty("member_name", by.name);
                o.addProperty("game_name", b.gameName);
                o.addProperty("bet_amount", String.valueOf(b.amount));
                o.addProperty("commission", MONEY.format(commission));
                o.addProperty("date", b.date);
                rows.add(o);
            }
            JsonObject o = StandIn.reply("success", RULE);
            o.addProperty("total_commission", MONEY.format(total));
            o.add("commissions", rows);
            return o;
        });
    }

    /** A market's declared results, newest first; Mumbai as "open panna-jodi-close panna". */
    private static JsonObject results(StandIn s, JsonObject body) {
        StandIn.Market mk = s.market(num(body, "market_id"));
        if (mk == null) return StandIn.reply("error", "Unknown market");
        JsonArray rows = new JsonArray();
        List<StandIn.Result> declared = new ArrayList<>();
        for (StandIn.Result x : s.results) if (x.marketId == mk.id) declared.add(x);
        declared.sort((a, b) -> b.date.compareTo(a.date));
        for (StandIn.Result x : declared) {
            JsonObject o = new JsonObject();
            o.addProperty("date", x.date);
            o.addProperty("result", mk.type.equals("Delhi") ? x.jodi : x.openPanna + "-" + ank(x.openPanna)
                    + (x.closePanna == null ? "*-***" : ank(x.closePanna) + "-" + x.closePanna));
            rows.add(o);
        }
        JsonObject o = StandIn.reply("success", "Results");
        o.addProperty("market_name", mk.name);
        o.add("results", rows);
        return o;
    }

    /** The member's bets on markets of one type, in [date_from, date_to] and market_id (0 = all), newest first. */
    private static JsonObject history(StandIn s, Map<Integer, String> settledAt, JsonObject body, String type) {
        int id = num(body, "member_id"), marketId = num(body, "market_id");
        String from = str(body, "date_from"), to = str(body, "date_to");
        JsonArray rows = new JsonArray();
        for (int i = s.bets.size() - 1; i >= 0; i--) {
            StandIn.Bet b = s.bets.get(i);
            if (b.memberId != id || !s.market(b.marketId).type.equals(type) || (marketId != 0 && b.marketId != marketId)
                    || b.date.compareTo(from) < 0 || b.date.compareTo(to) > 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("market_name", b.marketName);
            o.addProperty("game_name", b.gameName);
            o.addProperty("bet_type", b.session);
            o.addProperty("bet_number", number(b));
            o.addProperty("bet_amount", String.valueOf(b.amount));
            o.addProperty("status", b.status);
            o.addProperty("win_amount", String.valueOf(b.winAmount));
            o.addProperty("betting_date", b.date);
            o.addProperty("betting_time", b.time);
            o.addProperty("updated_date", settledAt.getOrDefault(b.id, b.date + " " + b.time));
            rows.add(o);
        }
        JsonObject o = StandIn.reply("success", "Betting history");
        o.add("bets", rows);
        return o;
    }

    /** Whether the bet won with this result; null while the result does not decide it yet. */
    private static Boolean wins(StandIn.Market mk, StandIn.Bet b, StandIn.Result res) {
        if (mk.type.equals("Delhi")) {
            if (b.number.length() == 2) return b.number.equals(res.jodi);
            boolean andar = (b.gameName + " " + b.session).toLowerCase().contains("andar");
            return b.number.charAt(0) == res.jodi.charAt(andar ? 0 : 1);
        }
        String op = res.openPanna, cp = res.closePanna;
        String oa = op == null ? null : ank(op), ca = cp == null ? null : ank(cp);
        boolean open = "Open".equalsIgnoreCase(b.session);
        switch (b.gameId) {
            case 1:
                return (open ? oa : ca) == null ? null : b.number.equals(open ? oa : ca);
            case 2:
                return ca == null ? null : b.number.equals(oa + ca);
            case 6:
                if (cp == null) return null;
                return open ? b.number.equals(oa) && b.second.equals(cp) : b.number.equals(op) && b.second.equals(ca);
            case 7:
                return cp == null ? null : b.number.equals(op) && b.second.equals(cp);
            default: // 3, 4, 5: single, double, triple panna
                return (open ? op : cp) == null ? null : b.number.equals(open ? op : cp);
        }
    }

    private static Object[] rate(StandIn.Market mk, StandIn.Bet b) {
        int game = mk.type.equals("Delhi") ? (b.number.length() == 1 ? 1 : 2) : b.gameId;
        for (Object[] rate : RATES) if (rate[0].equals(mk.type) && (Integer) rate[1] == game) return rate;
        throw new IllegalStateException("No rate for game " + b.gameName);
    }

    /** A panna's ank: the last digit of its digits' sum. */
    private static String ank(String panna) {
        return String.valueOf(panna.chars().map(c -> c - '0').sum() % 10);
    }

    private static String number(StandIn.Bet b) {
        return b.second == null || b.second.isEmpty() ? b.number : b.number + "-" + b.second;
    }

    private static void video(StandIn s, List<String[]> videos, String title, String link, int rgb) {
        String path = "/images/video" + videos.size() + ".png";
        byte[] thumbnail = png(320, 180, rgb, 0xDC2626);
        s.get(path, r -> new StandIn.Bytes("image/png", thumbnail));
        videos.add(new String[]{title, link, path});
    }

    /** A PNG of the given size: background colour with a centred block of the second colour. */
    static byte[] png(int w, int h, int background, int block) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, Math.abs(x - w / 2) < w / 8 && Math.abs(y - h / 2) < h / 6 ? block : background);
            }
        }
        return QrCode.png(img);
    }

    private static int num(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
