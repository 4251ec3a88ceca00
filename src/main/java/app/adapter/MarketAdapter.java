/*
 * Shows one row per market from a shared list, in one of two row styles picked by maskNumbers.
 * Each row shows the name, status, today's result and date. Its button looks different depending
 * on whether the status is exactly "Active". Taps go through ActionClickListener kind 0 to the
 * PlayListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.soldalio.app.R;

/**
 * Market list ke liye RecyclerView adapter.
 * maskNumbers se row layout aur result placeholder dono choose hote hain.
 */
public final class MarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List items;
    public final PlayListener listener;
    /**
     * True picks the Mumbai row layout and the three-part result placeholder; false picks the
     * Delhi layout and the two-character one.
     */
    public final boolean maskNumbers;

    public MarketAdapter(ArrayList items, PlayListener listener, boolean maskNumbers) {
        this.items = items;
        this.listener = listener;
        this.maskNumbers = maskNumbers;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (this.maskNumbers) {
            layoutId = R.layout.item_market_mumbai;
        } else {
            layoutId = R.layout.item_market_delhi;
        }
        // Both layouts must contain all five ids read below, since binding uses the views without
        // null checks.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        MarketViewHolder marketViewHolder = new MarketViewHolder(itemView);
        marketViewHolder.nameView = itemView.findViewById(R.id.tvMarketName);
        marketViewHolder.statusView = itemView.findViewById(R.id.tvMarketStatus);
        marketViewHolder.todayResultView = itemView.findViewById(R.id.tvTodayResult);
        marketViewHolder.dateView = itemView.findViewById(R.id.tvMarketDate);
        marketViewHolder.actionButton = itemView.findViewById(R.id.actionButton);
        return marketViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String result;
        MarketViewHolder marketViewHolder = (MarketViewHolder) holder;
        MarketItem item = (MarketItem) this.items.get(position);
        // The match is case-sensitive: "active" or "ACTIVE" counts as closed, which gives the
        // CLOSE button and the second status colour.
        boolean isActive = "Active".equals(item.status);
        marketViewHolder.nameView.setText(item.marketName);
        String statusText = item.statusText;
        if (statusText == null || statusText.isEmpty()) {
            statusText = "";
        }
        marketViewHolder.statusView.setText(statusText);
        marketViewHolder.statusView.setTextColor(isActive ? -15293622 : -2349530);
        // Shown when todayResult is null or empty, e.g. "Today Result: **" in the unmasked style.
        String placeholder = this.maskNumbers ? "*** - ** - ***" : "**";
        String todayResult = item.todayResult;
        StringBuilder sb = new StringBuilder("Today Result: ");
        if (todayResult == null || todayResult.isEmpty()) {
            result = placeholder;
        } else {
            result = todayResult;
        }
        sb.append(result);
        marketViewHolder.todayResultView.setText(sb.toString());
        String dateText = item.dateText;
        if (dateText == null) {
            dateText = "";
        }
        marketViewHolder.dateView.setText(dateText);
        // A fresh listener is set on every bind, so a recycled holder never keeps the item of its
        // previous position.
        marketViewHolder.actionButton.setOnClickListener(new ActionClickListener(this, 0, item));
        AppCompatButton appCompatButton = marketViewHolder.actionButton;
        // The play icon is the default and is swapped only for closed markets. The icon goes in
        // the left slot, with no other drawables.
        int iconRes = R.drawable.ic_market_play;
        if (isActive) {
            appCompatButton.setText("PLAY");
            appCompatButton.setBackgroundResource(R.drawable.bg_play_button);
        } else {
            appCompatButton.setText("CLOSE");
            appCompatButton.setBackgroundResource(R.drawable.bg_close_button);
            iconRes = R.drawable.ic_market_closed;
        }
        appCompatButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
