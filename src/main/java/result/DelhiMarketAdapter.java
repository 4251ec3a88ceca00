/*
 * Builds the Delhi rows for TextRowAdapter once, at construction, as market name, today's result
 * and a fixed "View ›" label. Binding reuses the parent's text binding and adds a click listener
 * that carries the market at the same position.
 */
package result;

import app.adapter.ActionClickListener;

import com.soldalio.app.model.DelhiMarketResponse;
import com.soldalio.app.ui.result.DelhiResultActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import recycler.TextRowAdapter;

/** The Delhi markets with today's result; a row opens that market's past results. */
public final class DelhiMarketAdapter extends TextRowAdapter {

    public final DelhiResultActivity host;
    public final List marketList;

    public DelhiMarketAdapter(DelhiResultActivity host, List marketList) {
        super(new ArrayList<>());
        this.host = host;
        this.marketList = marketList;
        // Each element must be a DelhiMarket or the cast throws. rows and marketList stay
        // index-aligned, and later changes to marketList do not reach rows.
        for (Object o : marketList) {
            DelhiMarketResponse.DelhiMarket m = (DelhiMarketResponse.DelhiMarket) o;
            // "**" is shown in place of a missing today result.
            rows.add(new String[]{m.marketName, "Today: " + (m.todayResult != null ? m.todayResult : "**"), "View ›"});
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A fresh listener is set on every bind, so a recycled row always carries the market it
        // now shows.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 4, marketList.get(position)));
    }
}
