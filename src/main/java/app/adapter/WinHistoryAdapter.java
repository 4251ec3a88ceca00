/*
 * Lists winning bets, one row per item of the given list. Each row shows game and bet number, then
 * market and game type, then amount and date.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.model.WinningHistoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent winning history rows ke liye RecyclerView adapter.
 */
public final class WinHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;

    public WinHistoryAdapter(ArrayList items) {
        this.items = items;
    }
    @Override
    public int getItemCount()                         { return items.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_win_history, parent, false);
        WinHistoryViewHolder vh = new WinHistoryViewHolder(view);
        vh.gameView   = view.findViewById(R.id.tvGame);
        vh.marketView = view.findViewById(R.id.tvMarket);
        vh.amountView = view.findViewById(R.id.tvAmount);
        vh.dateView   = view.findViewById(R.id.tvDate);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        WinHistoryViewHolder vh = (WinHistoryViewHolder) h;
        WinningHistoryResponse.WinItem item =
            (WinningHistoryResponse.WinItem) items.get(p);

        // The bet number and game type are appended only when non-null. So gameName "Single" with
        // betNumber "5" gives "Single - 5", and with no bet number just "Single".
        vh.gameView.setText(item.gameName
            + (item.betNumber != null ? " - " + item.betNumber : ""));

        vh.marketView.setText(item.marketName
            + (item.gameType != null ? " | " + item.gameType : ""));

        // The amount gets a rupee prefix and is not reformatted; a null date shows as empty text.
        vh.amountView.setText("₹" + item.transactionAmount);

        vh.dateView.setText(item.bettingDate != null ? item.bettingDate : "");
    }
}
