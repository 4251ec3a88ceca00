/*
 * Supplies the Mumbai list call and turns its markets into rows that show both open and close
 * times. It keeps each market by id so that PLAY can pass its close time, bet-type status and
 * per-game bid limits to the Mumbai games grid.
 */
package market;

import android.content.Intent;

import app.adapter.MarketItem;

import com.soldalio.app.model.MumbaiMarketResponse;
import com.soldalio.app.ui.betting.mumbai.MumbaiGamesActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;

import retrofit2.Call;

/** Home tab of Mumbai members: today's Mumbai markets (getMumbaiResults); PLAY opens the Mumbai games grid. */
public class MumbaiMarketFragment extends MarketFragment {

    /**
     * Read by playIntent using the tapped row's id; the entries are replaced wholesale on each
     * usable reply.
     */
    public final HashMap<Integer, MumbaiMarketResponse.MumbaiMarket> markets = new HashMap<>();

    public MumbaiMarketFragment() {
        super(true);
    }

    @Override
    public Call marketsCall() {
        return ApiClient.getInstance().getMumbaiResults();
    }

    @Override
    public ArrayList<MarketItem> toRows(Object reply) {
        ArrayList<MarketItem> rows = new ArrayList<>();
        MumbaiMarketResponse response = (MumbaiMarketResponse) reply;
        if (response == null || response.marketList == null) return rows;
        markets.clear();
        for (MumbaiMarketResponse.MumbaiMarket m : response.marketList) {
            markets.put(m.marketId, m);
            // For example, openTime 10:00 and closeTime 11:00 give the detail text "Open 10:00 |
            // Close 11:00".
            rows.add(new MarketItem(m.marketId, m.marketName, m.status, statusText(m.status), m.todayResult,
                    "Open " + m.openTime + " | Close " + m.closeTime));
        }
        return rows;
    }

    @Override
    public Intent playIntent(int marketId, String marketName) {
        MumbaiMarketResponse.MumbaiMarket m = markets.get(marketId);
        return new Intent(requireContext(), MumbaiGamesActivity.class)
                .putExtra("market_id", marketId)
                .putExtra("market_name", marketName)
                .putExtra("market_closetime", m.closeTime)
                .putExtra("bettype_status", m.bettypeStatus)
                .putExtra("mumin_bid_all", m.minBidAll)
                .putExtra("mumax_bid_ank", m.maxBidAnk)
                .putExtra("mumax_bid_jodi", m.maxBidJodi)
                .putExtra("mumax_bid_panna", m.maxBidPanna)
                .putExtra("mumax_bid_sangam", m.maxBidSangam);
    }
}
