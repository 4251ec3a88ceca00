package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalio.app.R;

import java.util.List;

/**
 * Rows of three texts (title, subtitle, value) in item_text_row: the lists whose replies come as
 * plain JSON (game rates, referrals, commissions, bet histories) and the market lists.
 */
public class TextRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<String[]> rows;

    public TextRowAdapter(List<String[]> rows) {
        this.rows = rows;
    }

    /** The value under key as text; "" when absent or null. */
    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_row, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] row = rows.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.tvRowTitle)).setText(row[0]);
        ((TextView) v.findViewById(R.id.tvRowSubtitle)).setText(row[1]);
        ((TextView) v.findViewById(R.id.tvRowValue)).setText(row[2]);
    }
}
