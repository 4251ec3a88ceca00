/*
 * Fills the full sangam screen's two panna suggestion lists from the server's panna list and
 * attaches them to the two entry fields. Retrofit calls either onResponse or onFailure. Both paths
 * touch only the MumbaiFullSangamActivity passed in: its numberList and sangamList, and its two
 * dropdown fields.
 */
package betting;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.PannaListResponse;
import com.soldalio.app.ui.betting.mumbai.MumbaiFullSangamActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full sangam list: every panna (single, double and triple) is both a valid open panna
 * (numberList) and a valid close panna (sangamList), and both fields suggest them.
 */
public final class BidResponseCallback implements Callback<PannaListResponse> {
    public final MumbaiFullSangamActivity activity;

    public BidResponseCallback(MumbaiFullSangamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PannaListResponse> call, Response<PannaListResponse> response) {
        MumbaiFullSangamActivity a = activity;
        // An error status or an empty body returns silently. Lists and adapters stay as they were,
        // and no toast is shown; only onFailure tells the user.
        if (!response.isSuccessful() || response.body() == null) return;
        // Walks the lists in the order single, double, triple, so suggestions appear in that order
        // and a null list is skipped. Each number is appended to both lists, so entries already
        // there are kept.
        for (List<PannaListResponse.PannaItem> list : new List[] { response.body().singlePannaList, response.body().doublePannaList, response.body().triplePannaList }) {
            if (list == null) continue;
            for (PannaListResponse.PannaItem item : list) {
                a.numberList.add(item.number);
                a.sangamList.add(item.number);
            }
        }
        // The adapters are built only after both lists are filled: the open field suggests
        // numberList and the close field sangamList.
        a.firstNumberField.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line, a.numberList));
        a.secondNumberField.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line, a.sangamList));
    }

    @Override
    public void onFailure(Call<PannaListResponse> call, Throwable t) {
        // A transport or conversion failure only shows the connection toast and leaves both fields
        // as they were.
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
