package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's server (the real one can't be had): the betting area's routes. The panna lists, and
 * every bet call: the token, the market's hours for the session, each number and amount against the game's
 * limits, then the balance ("Error: 1000" when short); the bets are stored (one row per number) and the total
 * deducted with one "Bet" passbook row.
 * Stored rows: Mumbai gameId 1 Single Digit .. 7 Full Sangam, session = play_type; Delhi gameId 0 with gameName
 * "Jodi", "Crossing", "Copy Paste", "Andar" or "Bahar" and session "".
 */
public final class BettingRoutes {
    /** The pannas: digits ascending with 0 ranked highest ("127", "190", "550", "100", "000"). */
    static final List<String> SINGLE = new ArrayList<>(), DOUBLE = new ArrayList<>(), TRIPLE = new ArrayList<>();

    static {
        for (int a = 1; a <= 10; a++)
            for (int b = a; b <= 10; b++)
                for (int c = b; c <= 10; c++)
                    (a == c ? TRIPLE : a == b || b == c ? DOUBLE : SINGLE).add("" + a % 10 + b % 10 + c % 10);
    }

    static void register(StandIn s) {
        s.route("getSinglePannaList", r -> lists(true, false, false));
        s.route("getDoublePannaList", r -> lists(false, true, false));
        s.route("getTriplePannaList", r -> lists(false, false, true));
        s.route("getHalfSangamList", r -> lists(true, true, true));
        s.route("getFullSangamList", r -> lists(true, true, true));

        // Single Digit (1) and Jodi Digit (2); Single/Double/Triple Panna (3/4/5); SP/DP motor (3/4).
        s.route("placeDigitBet", r -> mumbai(s, r.body, one(r.body)));
        s.route("placePannaBet", r -> mumbai(s, r.body, one(r.body)));
        s.route("submitBets", r -> mumbai(s, r.body, one(r.body)));
        s.route("submitGroupedBets", r -> mumbai(s, r.body, r.body.getAsJsonArray("betting_groups")));
        s.route("placeSangamBet", r -> {
            JsonObject b = r.body;
            JsonObject bet = new JsonObject();
            bet.addProperty("number", b.get("bet_number_sangam_one").getAsString());
            bet.addProperty("second", b.get("bet_number_sangam_second").getAsString());
            bet.add("amount", b.get("bet_amount"));
            JsonArray bets = new JsonArray();
            bets.add(bet);
            JsonObject group = new JsonObject();
            group.add("mumbai_game_id", b.get("mumbai_game_id"));
            group.add("game_name", b.get("game_name"));
            group.add("mumbai_betting", bets);
            JsonArray groups = new JsonArray();
            groups.add(group);
            return mumbai(s, b, groups);
        });

        s.route("submitJodiBids", r -> delhi(s, r.body, "Jodi", "Lottries_jodi", null));
        s.route("submitCrossingBids", r -> delhi(s, r.body, "Crossing", "Lottries_jodi", null));
        s.route("submitCopyPasteBids", r -> delhi(s, r.body, "Copy Paste", "Lottries_jodi", null));
        s.route("submitHarufBids", r -> delhi(s, r.body, "Andar", "Lottries_andar", "Lottries_bahar"));
    }

    private static JsonObject lists(boolean single, boolean dbl, boolean triple) {
        JsonObject o = new JsonObject();
        if (single) o.add("single_panna_list", items(SINGLE));
        if (dbl) o.add("double_panna_list", items(DOUBLE));
        if (triple) o.add("triple_panna_list", items(TRIPLE));
        return o;
    }

    private static JsonArray items(List<String> numbers) {
        JsonArray a = new JsonArray();
        for (String n : numbers) {
            JsonObject item = new JsonObject();
            item.addProperty("number", n);
            a.add(item);
        }
        return a;
    }

    /** A body with one game at its top level, as the single betting group. */
    private static JsonArray one(JsonObject body) {
        JsonArray groups = new JsonArray();
        groups.add(body);
        return groups;
    }

    private static boolean isPanna(String n) {
        return SINGLE.contains(n) || DOUBLE.contains(n) || TRIPLE.contains(n);
    }

    /** Checks the group's number, or the sangam's two numbers, for the game and session. */
    private static boolean validNumber(int game, String session, String n, String second) {
        switch (game) {
            case 1: return n.matches("\\d");
            case 2: return n.matches("\\d\\d");
            case 3: return SINGLE.contains(n);
            case 4: return DOUBLE.contains(n);
            case 5: return TRIPLE.contains(n);
            case 6: return second != null && ("Open".equals(session) ? n.matches("\\d") && isPanna(second) : isPanna(n) && second.matches("\\d"));
            case 7: return second != null && isPanna(n) && isPanna(second);
            default: return false;
        }
    }

    private static JsonObject mumbai(StandIn s, JsonObject body, JsonArray groups) {
        StandIn.Member m = s.auth(body);
        if (m == null) return StandIn.expired();
        StandIn.Market market = s.market(body.get("market_id").getAsInt());
        if (market == null || !"Mumbai".equals(market.type)) return StandIn.reply("error", "Invalid market");
        String session = body.get("play_type").getAsString();
        if (market.closed()) return StandIn.reply("error", "Market is closed. Betting is not allowed.");
        List<StandIn.Bet> rows = new ArrayList<>();
        long total = 0;
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            int game = group.get("mumbai_game_id").getAsInt();
            // Jodi and both sangams need the open result still unknown, as does every Open-session bet.
            if ((game == 2 || game >= 6 || "Open".equals(session)) && market.bettype() == 0)
                return StandIn.reply("error", "Open session is closed for this market.");
            long max = game == 1 ? market.maxAnk : game == 2 ? market.maxJodi : game <= 5 ? market.maxPanna : market.maxSangam;
            for (JsonElement e : group.getAsJsonArray("mumbai_betting")) {
                JsonObject item = e.getAsJsonObject();
                String number = item.get("number").getAsString();
                String second = item.has("second") ? item.get("second").getAsString() : null;
                if (!validNumber(game, session, number, second)) return StandIn.reply("error", "Invalid number " + number);
                StandIn.Bet bet = bet(m, market, game, group.get("game_name").getAsString(), session, number, item.get("amount").getAsLong());
                bet.second = second;
                if (bet.amount < market.minBid || bet.amount > max)
                    return StandIn.reply("error", "Bet amount must be between ₹" + market.minBid + " and ₹" + max);
                total += bet.amount;
                rows.add(bet);
            }
        }
        return place(s, m, rows, total);
    }

    /** Delhi bids: numbers "00".."99" under listKey; haruf sends andar digits there and bahar digits under baharKey. */
    private static JsonObject delhi(StandIn s, JsonObject body, String gameName, String listKey, String baharKey) {
        StandIn.Member m = s.auth(body);
        if (m == null) return StandIn.expired();
        StandIn.Market market = s.market(body.get("market_id").getAsInt());
        if (market == null || !"Delhi".equals(market.type)) return StandIn.reply("error", "Invalid market");
        if (market.closed()) return StandIn.reply("error", "Market is closed. Bets not accepted.");
        List<StandIn.Bet> rows = new ArrayList<>();
        long total = 0;
        for (String key : baharKey == null ? new String[] { listKey } : new String[] { listKey, baharKey }) {
            String suffix = key.substring(key.indexOf('_') + 1);
            String name = key.equals(baharKey) ? "Bahar" : gameName;
            long max = baharKey == null ? market.maxJodi : market.maxAnk;
            if (!body.has(key)) continue;
            for (JsonElement e : body.getAsJsonArray(key)) {
                JsonObject item = e.getAsJsonObject();
                String number = item.get("LottryNumber_" + suffix).getAsString();
                if (!number.matches(baharKey == null ? "\\d\\d" : "\\d")) return StandIn.reply("error", "Invalid number " + number);
                StandIn.Bet bet = bet(m, market, 0, name, "", number, item.get("Lottryamount_" + suffix).getAsLong());
                if (bet.amount < market.minBid || bet.amount > max)
                    return StandIn.reply("error", "Bet amount must be between ₹" + market.minBid + " and ₹" + max);
                total += bet.amount;
                rows.add(bet);
            }
        }
        return place(s, m, rows, total);
    }

    public static StandIn.Bet bet(StandIn.Member m, StandIn.Market market, int game, String gameName, String session, String number, long amount) {
        StandIn.Bet b = new StandIn.Bet();
        LocalDateTime now = LocalDateTime.now();
        b.memberId = m.id;
        b.marketId = market.id;
        b.marketName = market.name;
        b.gameId = game;
        b.gameName = gameName;
        b.session = session;
        b.number = number;
        b.amount = amount;
        b.date = now.toLocalDate().toString();
        b.time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        return b;
    }

    /** Stores the bets and deducts their total, or refuses the lot when the balance is short. */
    private static JsonObject place(StandIn s, StandIn.Member m, List<StandIn.Bet> rows, long total) {
        if (rows.isEmpty()) return StandIn.reply("error", "No bets");
        if (m.balance < total) return StandIn.reply("error", "Error: 1000");
        m.balance -= total;
        for (StandIn.Bet b : rows) {
            b.id = s.nextId();
            s.bets.add(b);
        }
        s.txn(m, "Bet", total, "success");
        return StandIn.reply("success", "Bet Placed Successfully!");
    }
}
