/*
 * Turns a betting-history response into text rows and a summary line for either the Delhi or the
 * Mumbai history screen, chosen by kind. onResponse formats each bet as three strings and adds its
 * amount to a running total. show then writes the summary and a new TextRowAdapter into the chosen
 * screen's views. On failure, onFailure clears both views and shows a toast.
 */
package callback;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.model.DelhiBettingHistoryResponse;
import com.soldalio.app.ui.history.DelhiBettingHistoryActivity;
import com.soldalio.app.ui.history.MumbaiBettingHistoryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import recycler.TextRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the bets of a history window (game - number, market and date, amount and status) and sums
 * them up in the summary line with the window's day count and start date.
 */
public final class BettingHistoryCallback implements Callback<DelhiBettingHistoryResponse> {
    // 0: DelhiBettingHistoryActivity, otherwise: MumbaiBettingHistoryActivity
    public final int kind;
    /**
     * show casts target to the activity that matches kind, and onFailure casts it to Context. A
     * mismatched object throws ClassCastException.
     */
    public final Object target;
    /**
     * days and dateFrom are used only to word the summary line.
     */
    public final int days;
    public final String dateFrom;

    public BettingHistoryCallback(Object target, int days, String dateFrom, int kind) {
        this.kind = kind;
        this.target = target;
        this.days = days;
        this.dateFrom = dateFrom;
    }

    @Override
    public void onResponse(Call<DelhiBettingHistoryResponse> call, Response<DelhiBettingHistoryResponse> response) {
        List<String[]> rows = new ArrayList<>();
        double total = 0;
        DelhiBettingHistoryResponse body = response.body();
        // An error status, an empty body and a null bets list all leave rows empty. The summary
        // then reports no bets rather than an error.
        if (response.isSuccessful() && body != null && body.bets != null) {
            for (DelhiBettingHistoryResponse.DelhiBet bet : body.bets) {
                // For any kind other than 0, the bet type is appended in parentheses; for example,
                // game "X" with type "Y" shows "X (Y)".
                String game = kind == 0 ? bet.gameName : bet.gameName + " (" + bet.betType + ")";
                // Only a status of exactly "Win" gets the win amount added; every other status is
                // shown as it is.
                String status = "Win".equals(bet.status) ? "Win ₹" + bet.winAmount : bet.status;
                rows.add(new String[]{game + " - " + bet.betNumber,
                        bet.marketName + " | " + DelhiBettingHistoryActivity.getBetDate(null, bet),
                        "₹" + bet.betAmount + "\n" + status});
                // parseDouble throws on a null or non-numeric amount, which ends onResponse before
                // show runs.
                total += Double.parseDouble(bet.betAmount);
            }
        }
        // With three bets totalling 150.5 over 7 days, the summary reads "3 bets in the last 7
        // days (from …), total ₹150.5". The "0.##" format drops trailing zeros, so 100.0 prints as
        // "100".
        show(rows.isEmpty() ? "No bets in the last " + days + " days (from " + dateFrom + ")"
                : rows.size() + " bets in the last " + days + " days (from " + dateFrom + "), total ₹"
                + new DecimalFormat("0.##").format(total), rows);
    }

    @Override
    public void onFailure(Call<DelhiBettingHistoryResponse> call, Throwable t) {
        // An empty summary and an empty row list clear whatever the screen showed before.
        show("", new ArrayList<>());
        Toast.makeText((Context) target, R.string.check_connection, Toast.LENGTH_SHORT).show();
    }

    private void show(String summary, List<String[]> rows) {
        RecyclerView list;
        TextView text;
        // Any kind other than 0 is treated as the Mumbai screen.
        switch (kind) {
            case 0: // DelhiBettingHistoryActivity
                list = ((DelhiBettingHistoryActivity) target).recyclerView;
                text = ((DelhiBettingHistoryActivity) target).summaryText;
                break;
            default: // MumbaiBettingHistoryActivity
                list = ((MumbaiBettingHistoryActivity) target).recyclerView;
                text = ((MumbaiBettingHistoryActivity) target).summaryText;
        }
        text.setText(summary);
        list.setAdapter(new TextRowAdapter(rows));
    }
}
