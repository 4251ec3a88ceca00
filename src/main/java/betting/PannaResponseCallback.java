/*
 * Builds the amount-entry grid of a panna bet screen and keeps its bid total current. As the
 * Retrofit callback, it picks the list for the activity's pannaType and creates one amount field
 * per panna through addAmountCell. It registers each field in amountByNumber and adds the finished
 * grid to panelLayout. As the TextWatcher of every one of those fields, it recomputes the total
 * after each edit.
 */
package betting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.PannaListResponse;
import com.soldalio.app.ui.betting.mumbai.MumbaiPannaActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds one amount field per panna of the screen's type into panelLayout. It is also the watcher
 * of those fields, so every edit recomputes the total.
 */
public final class PannaResponseCallback implements Callback<PannaListResponse>, TextWatcher {
    public final MumbaiPannaActivity activity;

    public PannaResponseCallback(MumbaiPannaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PannaListResponse> call, Response<PannaListResponse> response) {
        MumbaiPannaActivity a = activity;
        // Unlike the sangam callbacks, an error status or an empty body is reported with a toast.
        if (!response.isSuccessful() || response.body() == null) {
            Toast.makeText(a, a.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, pannaType "triple" selects triplePannaList and "double" selects
        // doublePannaList. Any other value, null included, falls back to singlePannaList. Calling
        // equals on the literal keeps a null pannaType from throwing.
        PannaListResponse body = response.body();
        // Same type switch as the request in MumbaiPannaActivity.
        List<PannaListResponse.PannaItem> items = "double".equals(a.pannaType) ? body.doublePannaList
                : "triple".equals(a.pannaType) ? body.triplePannaList : body.singlePannaList;
        // A missing list for the chosen type leaves the panel empty and shows no message.
        if (items == null) return;
        GridLayout grid = new GridLayout(a);
        // Cells fill four per row; for example, ten pannas make three rows, and the last row holds
        // two cells.
        grid.setColumnCount(4);
        for (PannaListResponse.PannaItem item : items) {
            EditText field = a.addAmountCell(grid, item.number);
            // This one instance watches every field, so afterTextChanged cannot tell which field
            // changed and recomputes the total from all of them.
            field.addTextChangedListener(this);
            // The map is keyed by panna number. If a number repeats, the map keeps only the last
            // field, although both fields stay in the grid.
            a.amountByNumber.put(item.number, field);
        }
        // The grid is attached only once all of its cells exist.
        a.panelLayout.addView(grid);
    }

    @Override
    public void onFailure(Call<PannaListResponse> call, Throwable t) {
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any amount field reruns the screen's total computation.
        MumbaiPannaActivity.updateTotal(activity);
    }
}
