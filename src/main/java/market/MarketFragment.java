package market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarketAdapter;
import app.adapter.MarketItem;
import app.adapter.PlayListener;
import app.adapter.WinnerAdapter;

import com.soldalio.app.R;
import com.soldalio.app.model.WinnersResponse;

import java.util.ArrayList;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.SessionManager;

/**
 * The home tab's market list, shared by the Delhi and Mumbai fragments: today's markets through
 * MarketAdapter, reloaded on every resume, and, when the settings' show_winners is on, the recent
 * winners in a ticker that moves on by itself. The subclass names the list call and the bet screen
 * its PLAY opens.
 */
public abstract class MarketFragment extends Fragment implements PlayListener {

    public final boolean mumbai;
    public final ArrayList<MarketItem> items = new ArrayList<>();
    public final ArrayList<WinnersResponse.Winner> winners = new ArrayList<>();
    /** Requests still in flight, cancelled when the view is destroyed. */
    public final ArrayList<Call> pendingCalls = new ArrayList<>();
    public RecyclerView marketList, winnersList;
    public TextView emptyText;
    public View winnersBox;

    /** Moves the winners ticker on by one row every 2.5 s while the view lives. */
    public final Runnable tickerStep = new Runnable() {
        @Override
        public void run() {
            View row = winnersList.getChildAt(0);
            if (row != null) winnersList.smoothScrollBy(0, row.getHeight());
            winnersList.postDelayed(this, 2500);
        }
    };

    protected MarketFragment(boolean mumbai) {
        this.mumbai = mumbai;
    }

    /** Today's markets: getAllResults or getMumbaiResults. */
    public abstract Call marketsCall();

    /** The reply's markets as rows; the subclass keeps what their bet screens need. */
    public abstract ArrayList<MarketItem> toRows(Object reply);

    /** The bet screen of an open market, with the extras it reads. */
    public abstract Intent playIntent(int marketId, String marketName);

    public static String statusText(String status) {
        return "Active".equals(status) ? "Market Open" : "Market Closed";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market, container, false);
        marketList = root.findViewById(R.id.marketList);
        emptyText = root.findViewById(R.id.emptyText);
        winnersBox = root.findViewById(R.id.winnersBox);
        winnersList = root.findViewById(R.id.winnersList);
        marketList.setLayoutManager(new LinearLayoutManager(requireContext()));
        marketList.setAdapter(new MarketAdapter(items, this, mumbai));
        winnersList.setLayoutManager(new LinearLayoutManager(requireContext()));
        winnersList.setAdapter(new WinnerAdapter(winners));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        enqueue(marketsCall(), false);
        boolean showWinners = new SessionManager(requireContext()).prefs.getBoolean("show_winners", false);
        winnersBox.setVisibility(showWinners ? View.VISIBLE : View.GONE);
        if (showWinners) enqueue(ApiClient.getService().getWinners(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Call pending : pendingCalls) pending.cancel();
        pendingCalls.clear();
        winnersList.removeCallbacks(tickerStep);
    }

    @Override
    public final void onPlay(String marketName, int marketId, String status) {
        // A row that is not "Active" shows CLOSE: the market takes no more bets today.
        if (!"Active".equals(status)) {
            Toast.makeText(requireContext(), "Market is closed for today", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(playIntent(marketId, marketName));
    }

    public final void enqueue(Call call, boolean winnersCall) {
        pendingCalls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                pendingCalls.remove(c);
                if (winnersCall) showWinners((WinnersResponse) response.body());
                else showMarkets(toRows(response.body()));
            }

            @Override
            public void onFailure(Call c, Throwable t) {
                pendingCalls.remove(c);
                if (!winnersCall && !c.isCanceled()) {
                    emptyText.setText(R.string.check_connection);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void showMarkets(ArrayList<MarketItem> rows) {
        items.clear();
        items.addAll(rows);
        marketList.getAdapter().notifyDataSetChanged();
        emptyText.setText(R.string.home_no_markets);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void showWinners(WinnersResponse reply) {
        winners.clear();
        if (reply != null && reply.winners != null) winners.addAll(reply.winners);
        winnersList.getAdapter().notifyDataSetChanged();
        winnersList.removeCallbacks(tickerStep);
        if (!winners.isEmpty()) winnersList.postDelayed(tickerStep, 2500);
    }
}
