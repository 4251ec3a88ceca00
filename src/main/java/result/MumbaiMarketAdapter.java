/*
 * Builds the Mumbai rows for TextRowAdapter once, at construction, as market name, today's result
 * and a fixed "View ›" label. Binding reuses the parent's text binding and adds a click listener
 * carrying the market at the same position.
 */
package result;

import app.adapter.ActionClickListener;

import com.soldalio.app.model.MumbaiMarketResponse;
import com.soldalio.app.ui.result.MumbaiResultActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import recycler.TextRowAdapter;

/** The Mumbai markets with today's result; a row opens that market's past results. */
public final class MumbaiMarketAdapter extends TextRowAdapter {

    public final MumbaiResultActivity host;
    public final List marketList;

    public MumbaiMarketAdapter(MumbaiResultActivity host, List marketList) {
        super(new ArrayList<>());
        this.host = host;
        this.marketList = marketList;
        // Each element must be a MumbaiMarket or the cast throws. rows and marketList stay
        // index-aligned, and later edits to marketList are not reflected in rows.
        for (Object o : marketList) {
            MumbaiMarketResponse.MumbaiMarket m = (MumbaiMarketResponse.MumbaiMarket) o;
            // "*** - ** - ***" is shown when the market has no result for today.
            rows.add(new String[]{m.marketName, "Today: " + (m.todayResult != null ? m.todayResult : "*** - ** - ***"), "View ›"});
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener is replaced on every bind, so a recycled view points at the market now in
        // that position.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 5, marketList.get(position)));
    }
}
