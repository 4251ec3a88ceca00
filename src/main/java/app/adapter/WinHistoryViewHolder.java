package app.adapter;

import android.view.View;
import android.widget.TextView;

import recycler.RowHolder;

/** Single winning history row — game name, market, amount, date. */
public final class WinHistoryViewHolder extends RowHolder {

    public TextView gameView;    // game name + bet number
    public TextView marketView;  // market name + game type
    public TextView amountView;  // "₹" + amount
    public TextView dateView;    // betting date

    /**
     * Views are filled by WinHistoryAdapter.createHolder. gameView and marketView each show two
     * joined fields.
     */
    public WinHistoryViewHolder(View view) {
        super(view);
    }
}
