package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Single transaction row — arrow + type + txn id + amount + date + status badge. */
public final class TransactionViewHolder extends RecyclerView.ViewHolder {

    public TextView arrowView;          // ↗ / ↘ direction arrow
    public TextView typeView;           // transaction type
    public TextView transactionIdView;  // "T. ID: ..." / "Txn ID: ..."
    public TextView amountView;         // "₹" + amount
    public TextView dateView;           // formatted date
    public TextView statusView;         // status badge

    /**
     * Views are filled by TransactionAdapter.onCreateViewHolder and stay null until then. arrowView
     * shows ↗ only for "Add Amount" rows.
     */
    public TransactionViewHolder(View view) {
        super(view);
    }
}
