package app.adapter;

import android.view.View;
import android.widget.TextView;

import recycler.RowHolder;

/** Single transaction row — arrow + type + txn id + amount + date + status badge. */
public final class TransactionViewHolder extends RowHolder {

    public TextView arrowView;          // ↗ / ↘ direction arrow
    public TextView typeView;           // transaction type
    public TextView transactionIdView;  // "T. ID: ..." / "Txn ID: ..."
    public TextView amountView;         // "₹" + amount
    public TextView dateView;           // formatted date
    public TextView statusView;         // status badge

    /**
     * Views are filled by TransactionAdapter.createHolder and stay null until then. arrowView
     * shows ↗ only for "Add Amount" rows.
     */
    public TransactionViewHolder(View view) {
        super(view);
    }
}
