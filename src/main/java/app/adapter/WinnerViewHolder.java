package app.adapter;

import android.view.View;
import android.widget.TextView;

import recycler.RowHolder;

/** Single winner row — name + mobile + market + amount. */
public final class WinnerViewHolder extends RowHolder {

    public TextView nameView;     // member_name
    public TextView mobileView;   // mobile
    public TextView marketView;   // market_name (with "·" prefix)
    public TextView amountView;   // winning amount (with "₹" prefix)

    /**
     * Views are filled by WinnerAdapter.createHolder. The "·" and "₹" prefixes come from
     * bindHolder.
     */
    public WinnerViewHolder(View view) {
        super(view);
    }
}
