/*
 * Fills the half sangam screen's suggestion list from the server's panna list. Both panna fields
 * then get an adapter over that same numberList.
 */
package betting;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.PannaListResponse;
import com.soldalio.app.ui.betting.mumbai.MumbaiHalfSangamActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Half sangam list: every panna (single, double and triple), suggested by both panna fields. */
public final class HalfSangamResponseCallback implements Callback<PannaListResponse> {
    public final MumbaiHalfSangamActivity activity;

    public HalfSangamResponseCallback(MumbaiHalfSangamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PannaListResponse> call, Response<PannaListResponse> response) {
        MumbaiHalfSangamActivity a = activity;
        // An error status or an empty body returns silently, with no toast and no adapters set.
        if (!response.isSuccessful() || response.body() == null) return;
        // Lists are taken in the order single, double, triple, and a null list is skipped. Every
        // number is appended to numberList, so existing entries remain.
        for (List<PannaListResponse.PannaItem> list : new List[] { response.body().singlePannaList, response.body().doublePannaList, response.body().triplePannaList }) {
            if (list == null) continue;
            for (PannaListResponse.PannaItem item : list) a.numberList.add(item.number);
        }
        // Both fields share one list here, unlike the full sangam callback, which keeps a separate
        // close list.
        a.firstNumberField.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line, a.numberList));
        a.secondNumberField.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line, a.numberList));
    }

    @Override
    public void onFailure(Call<PannaListResponse> call, Throwable t) {
        // On a transport failure only the connection toast is shown.
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
