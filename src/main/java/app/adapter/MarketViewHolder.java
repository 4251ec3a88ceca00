/*
 * Holds the five views of one market row. MarketAdapter fills these public fields right after
 * inflation and reads them on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.recyclerview.widget.RecyclerView;

public final class MarketViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView statusView;
    public TextView todayResultView;
    public TextView dateView;
    public AppCompatButton actionButton;

    /**
     * Views are filled in MarketAdapter.onCreateViewHolder and stay null until then.
     */
    public MarketViewHolder(View view) {
        super(view);
    }
}
