/*
 * Builds one three-column row for each entry of the reply's rates array and then always sets a new
 * adapter. A non-success or empty reply therefore leaves an empty list plus a toast instead of the
 * old rows.
 */
package moreui;

import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.ui.more.GameRatesActivity;

import java.util.ArrayList;
import java.util.List;

import recycler.TextRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the game rates list: game, market type, and "bet ka win" (e.g. "10 ka 95"). */
public final class GameRatesCallback implements Callback<JsonObject> {

    public final GameRatesActivity activity;

    public GameRatesCallback(GameRatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        List<String[]> rows = new ArrayList<>();
        JsonObject body = response.body();
        // An HTTP error, an empty body or a missing rates key all fall through to the empty-list
        // path.
        if (response.isSuccessful() && body != null && body.has("rates")) {
            for (JsonElement e : body.getAsJsonArray("rates")) {
                // Each entry of rates must be a JSON object, because getAsJsonObject throws on
                // anything else.
                JsonObject r = e.getAsJsonObject();
                rows.add(new String[]{TextRowAdapter.text(r, "game_name"), TextRowAdapter.text(r, "market_type"),
                        TextRowAdapter.text(r, "bet") + " ka " + TextRowAdapter.text(r, "win")});
            }
        }
        if (rows.isEmpty()) {
            Toast.makeText(activity, "No game rates found", Toast.LENGTH_SHORT).show();
        }
        activity.recyclerView.setAdapter(new TextRowAdapter(rows));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A network failure only shows a toast; the adapter is left as it was.
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
