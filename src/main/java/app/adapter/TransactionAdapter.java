/*
 * Binds wallet transactions to rows. Each item's type decides deposit or withdrawal styling, which
 * covers the arrow and the id label. The amount and date are formatted, and the status string is
 * sorted into a category that picks the badge text and background. Missing fields show as empty
 * text, except the amount, which defaults to "0".
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.model.WalletResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Add + Withdraw transactions ki RecyclerView adapter.
 */
public final class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared case-insensitively; any other type, including an empty one, is styled as a
     * withdrawal.
     */
    private static final String TYPE_ADD = "Add Amount";

    public final List transactions;

    public TransactionAdapter(List transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder vh = (TransactionViewHolder) holder;
        WalletResponse.Transaction item =
            (WalletResponse.Transaction) transactions.get(position);

        String type = item.type != null ? item.type : "";
        vh.typeView.setText(type);

        boolean isDeposit = TYPE_ADD.equalsIgnoreCase(type);
        vh.arrowView.setText(isDeposit ? "↗" : "↘");

        String idPrefix = isDeposit ? "T. ID: " : "Txn ID: ";
        String idValue  = item.transactionId != null ? item.transactionId : "";
        vh.transactionIdView.setText(idPrefix + idValue);

        // A null amount shows as "₹0"; the amount text is shown as received, not reformatted.
        String amt = item.transactionAmount != null ? item.transactionAmount : "0";
        vh.amountView.setText("₹" + amt);

        vh.dateView.setText(formatDate(item.transactionUpdateDate));

        bindStatusBadge(vh, item.status, isDeposit);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_transaction, parent, false);

        TransactionViewHolder vh = new TransactionViewHolder(view);
        vh.arrowView         = view.findViewById(R.id.tvArrow);
        vh.typeView          = view.findViewById(R.id.tvType);
        vh.transactionIdView = view.findViewById(R.id.tvTransactionId);
        vh.amountView        = view.findViewById(R.id.tvAmount);
        vh.dateView          = view.findViewById(R.id.tvDate);
        vh.statusView        = view.findViewById(R.id.tvStatusBadge);
        return vh;
    }

    /** Status text aur badge background set karein based on status string. */
    private static void bindStatusBadge(TransactionViewHolder vh, String status, boolean isDeposit) {
        // A null or blank status hides the badge and returns early.
        if (status == null || status.trim().isEmpty()) {
            vh.statusView.setVisibility(View.GONE);
            return;
        }
        String s = status.trim();
        // Visibility is reset here because a recycled holder may still be GONE from an earlier row
        // that had no status.
        vh.statusView.setVisibility(View.VISIBLE);

        TransactionStatus mapped = categorizeStatus(s);
        String display;
        int bgRes;

        switch (mapped) {
            case ACCEPT:
                display = "Verified";
                bgRes = R.drawable.bg_badge_success;
                break;
            // For example, a deposit with "Approved" shows "Approved *Not Verified", while a
            // withdrawal with "Approved" shows "Approved" unchanged; both keep the success
            // background.
            case SUCCESS:
                // Deposit ka "approved" status alag text dikhata hai
                display = isDeposit && "approved".equalsIgnoreCase(s)
                    ? "Approved *Not Verified" : s;
                bgRes = R.drawable.bg_badge_success;
                break;
            case FAILED:
                // Failed and other statuses show the trimmed text in its original case; only the
                // background differs.
                display = s;
                bgRes = R.drawable.bg_badge_failed;
                break;
            case OTHER:
            default:
                display = s;
                bgRes = R.drawable.bg_badge_neutral;
                break;
        }

        vh.statusView.setText(display);
        vh.statusView.setBackgroundResource(bgRes);
    }

    /**
     * Groups the status strings into badge styles. ACCEPT and SUCCESS share a background but
     * differ in the text they show.
     */
    private enum TransactionStatus {
        /** "accepted" / "accept" */
        ACCEPT,
        /** "success" / "approved" */
        SUCCESS,
        /** "failed" / "reject" / "return" / "rejected" / "returned" */
        FAILED,
        /** Baaki sab statuses */
        OTHER,
    }

    /**
     * Matches whole strings only, after lowercasing with a fixed locale. So "REJECTED" maps to
     * FAILED whatever the device language, but "Rejected." maps to OTHER. The caller has already
     * trimmed the input.
     */
    private static TransactionStatus categorizeStatus(String status) {
        String lower = status.toLowerCase(Locale.ENGLISH);
        switch (lower) {
            case "accepted":
            case "accept":
                return TransactionStatus.ACCEPT;

            case "success":
            case "approved":
                return TransactionStatus.SUCCESS;

            case "failed":
            case "reject":
            case "return":
            case "rejected":
            case "returned":
                return TransactionStatus.FAILED;

            default:
                return TransactionStatus.OTHER;
        }
    }

    /** Backend date "yyyy-MM-dd HH:mm:ss" → "dd MMM yyyy, hh:mm a" */
    private static String formatDate(String raw) {
        // Patterns are tried longest first. A value with a time matches the first pattern and is
        // shown with the date and 12-hour time. A date-only value fails the first, matches the
        // second, and is shown without a time. Text that no pattern parses is returned unchanged,
        // and null or empty input gives an empty string.
        if (raw == null || raw.isEmpty()) return "";
        String[] inputs = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String input : inputs) {
            try {
                SimpleDateFormat parser =
                    new SimpleDateFormat(input, Locale.ENGLISH);
                Date date = parser.parse(raw);
                if (date == null) continue;

                boolean hasTime = input.contains("HH");
                String display = hasTime
                    ? "dd MMM yyyy, hh:mm a"
                    : "dd MMM yyyy";

                // Output uses English month names and AM/PM markers regardless of the device
                // locale.
                return new SimpleDateFormat(display, Locale.ENGLISH).format(date);
            } catch (Exception ignored) {
                // try next format
            }
        }
        return raw;
    }
}
