/*
 * Shows a referral commission list from a raw JSON response. Each element of the "commissions"
 * array becomes a three-line text row. The body's total_commission and message fill the total and
 * status views.
 */
package callback;

import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.ui.history.CommissionHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import recycler.TextRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the commission earned on referred members' bets, with the total and the server's status
 * line (the commission rule).
 */
public final class CommissionHistoryCallback implements Callback<JsonObject> {

    public final CommissionHistoryActivity activity;

    public CommissionHistoryCallback(CommissionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        List<String[]> rows = new ArrayList<>();
        // The list is read only from a successful body that has a "commissions" key. That value
        // must be a JSON array whose elements are JSON objects.
        if (response.isSuccessful() && body != null && body.has("commissions")) {
            for (JsonElement e : body.getAsJsonArray("commissions")) {
                JsonObject c = e.getAsJsonObject();
                // Each row holds three lines: the member name; then game, bet amount and date;
                // then the commission.
                rows.add(new String[]{TextRowAdapter.text(c, "member_name"),
                        TextRowAdapter.text(c, "game_name") + " ₹" + TextRowAdapter.text(c, "bet_amount")
                                + " | " + TextRowAdapter.text(c, "date"),
                        "₹" + TextRowAdapter.text(c, "commission")});
            }
            // The total and status lines change only in this branch. Otherwise they keep their
            // earlier text.
            activity.totalText.setText("Total Commission: ₹" + TextRowAdapter.text(body, "total_commission"));
            activity.statusText.setText(TextRowAdapter.text(body, "message"));
        }
        // The adapter is replaced in every response case, so an unsuccessful reply leaves an empty
        // list.
        activity.recyclerView.setAdapter(new TextRowAdapter(rows));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // On a transport failure only the toast is shown; the list and totals keep their earlier
        // content.
        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
    }
}
