/*
 * Displays the member's winning history. onResponse copies the returned items into a new list,
 * sums each item's transactionAmount, and hands the list to a new WinHistoryAdapter. onFailure
 * only shows a toast.
 */
package callback;

import android.widget.Toast;

import app.adapter.WinHistoryAdapter;

import com.soldalio.app.R;
import com.soldalio.app.model.WinningHistoryResponse;
import com.soldalio.app.ui.history.WinningHistoryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Lists the member's winnings through WinHistoryAdapter and shows their total. */
public final class WinningHistoryCallback implements Callback<WinningHistoryResponse> {

    public final WinningHistoryActivity activity;

    public WinningHistoryCallback(WinningHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<WinningHistoryResponse> call, Response<WinningHistoryResponse> response) {
        ArrayList<WinningHistoryResponse.WinItem> items = new ArrayList<>();
        // An error status, an empty body or a null list leaves items empty. The screen then shows
        // "No winnings yet" and an empty list.
        if (response.isSuccessful() && response.body() != null && response.body().winningHistory != null) {
            // The items are copied into a fresh ArrayList, because WinHistoryAdapter takes an
            // ArrayList.
            items.addAll(response.body().winningHistory);
        }
        double total = 0;
        for (WinningHistoryResponse.WinItem item : items) {
            // parseDouble throws on a null or non-numeric amount, which ends onResponse before
            // either view is updated.
            total += Double.parseDouble(item.transactionAmount);
        }
        // For example, amounts "50" and "25.5" give "Total Winnings: ₹75.5". The "0.##" format
        // drops trailing zeros.
        activity.totalText.setText(items.isEmpty() ? "No winnings yet"
                : "Total Winnings: ₹" + new DecimalFormat("0.##").format(total));
        activity.recyclerView.setAdapter(new WinHistoryAdapter(items));
    }

    @Override
    public void onFailure(Call<WinningHistoryResponse> call, Throwable t) {
        // A transport failure only shows the toast; the list and total keep their earlier content.
        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
    }
}
