/*
 * Supplies the Delhi list call and turns its markets into rows that show the close time. It keeps
 * each market by id so that PLAY can pass that market's close time and bid limits to the Delhi
 * game choice screen.
 */
package market;

import android.content.Intent;

import app.adapter.MarketItem;

import com.soldalio.app.model.DelhiMarketResponse;
import com.soldalio.app.ui.betting.delhi.DelhiGameSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;

import retrofit2.Call;

/** Home tab of Delhi members: today's Delhi markets (getAllResults); PLAY opens the Delhi game choice. */
public class DelhiMarketFragment extends MarketFragment {

    /**
     * playIntent looks up the tapped row's id here, which works as long as the rows on screen came
     * from the latest toRows.
     */
    public final HashMap<Integer, DelhiMarketResponse.DelhiMarket> markets = new HashMap<>();

    public DelhiMarketFragment() {
        super(false);
    }

    @Override
    public Call marketsCall() {
        return ApiClient.getInstance().getAllResults();
    }

    @Override
    public ArrayList<MarketItem> toRows(Object reply) {
        ArrayList<MarketItem> rows = new ArrayList<>();
        DelhiMarketResponse response = (DelhiMarketResponse) reply;
        if (response == null || response.marketList == null) return rows;
        // Cleared only after a usable reply, so a null or listless reply keeps the previous
        // markets available for PLAY.
        markets.clear();
        for (DelhiMarketResponse.DelhiMarket m : response.marketList) {
            markets.put(m.marketId, m);
            rows.add(new MarketItem(m.marketId, m.marketName, m.status, statusText(m.status), m.todayResult,
                    "Close " + m.closeTime));
        }
        return rows;
    }

    @Override
    public Intent playIntent(int marketId, String marketName) {
        DelhiMarketResponse.DelhiMarket m = markets.get(marketId);
        return new Intent(requireContext(), DelhiGameSelectActivity.class)
                .putExtra("market_id", marketId)
                .putExtra("market_name", marketName)
                .putExtra("market_time", m.closeTime)
                .putExtra("min_bid_amount", m.minBidAmount)
                .putExtra("max_bid_jodi", m.maxBidJodi)
                .putExtra("max_bid_single", m.maxBidSingle);
    }
}
