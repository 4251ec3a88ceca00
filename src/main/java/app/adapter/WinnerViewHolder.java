package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Single winner row — name + mobile + market + amount. */
public final class WinnerViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;     // member_name
    public TextView mobileView;   // mobile
    public TextView marketView;   // market_name (with "·" prefix)
    public TextView amountView;   // winning amount (with "₹" prefix)

    /**
     * Views are filled by WinnerAdapter.onCreateViewHolder. The "·" and "₹" prefixes come from
     * onBindViewHolder.
     */
    public WinnerViewHolder(View view) {
        super(view);
    }
}
