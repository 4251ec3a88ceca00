package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Single winning history row — game name, market, amount, date. */
public final class WinHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView gameView;    // game name + bet number
    public TextView marketView;  // market name + game type
    public TextView amountView;  // "₹" + amount
    public TextView dateView;    // betting date

    /**
     * Views are filled by WinHistoryAdapter.onCreateViewHolder. gameView and marketView each show
     * two joined fields.
     */
    public WinHistoryViewHolder(View view) {
        super(view);
    }
}
