/*
 * Feeds a winners ticker that appears endless. The item count is the list size times 1000, and
 * each position wraps back onto the real list with a modulo. Rows show the name and mobile, plus
 * the market and amount with their prefixes, leaving blanks for missing values.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.model.WinnersResponse;

import java.util.List;

/**
 * Scrolling winners ticker ke liye RecyclerView adapter.
 */
public final class WinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List winners;
    /**
     * Set to true by the only constructor, so the repeated count is always used.
     */
    public final boolean infiniteScroll;

    public WinnerAdapter(List winners) {
        this.winners = winners;
        this.infiniteScroll = true;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, which also keeps onBindViewHolder from taking a
        // modulo by zero.
        if (winners == null || winners.isEmpty()) return 0;
        // Infinite scroll ke liye list ko 1000 baar repeat karte hain
        return infiniteScroll ? winners.size() * 1000 : winners.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_winner, parent, false);

        WinnerViewHolder vh = new WinnerViewHolder(view);
        vh.nameView   = view.findViewById(R.id.tvWinnerName);
        vh.mobileView = view.findViewById(R.id.tvWinnerMobile);
        vh.marketView = view.findViewById(R.id.tvWinnerMarket);
        vh.amountView = view.findViewById(R.id.tvWinnerAmount);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder vh = (WinnerViewHolder) holder;
        WinnersResponse.Winner item =
            (WinnersResponse.Winner) winners.get(position % winners.size());

        vh.nameView.setText(item.memberName != null ? item.memberName : "");
        vh.mobileView.setText(item.mobile   != null ? item.mobile     : "");

        // A null or empty market name gives empty text rather than a lone "· " prefix.
        String market = (item.marketName != null && !item.marketName.isEmpty())
            ? "· " + item.marketName : "";
        vh.marketView.setText(market);

        String amount = item.winningAmount != null ? "₹" + item.winningAmount : "";
        vh.amountView.setText(amount);
    }
}
