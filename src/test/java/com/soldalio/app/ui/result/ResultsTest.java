/*
 * Declares results through the admin endpoint, then walks the Delhi and Mumbai results screens
 * from the market list to one market's past results and back. Each screen swaps the adapter of a
 * single RecyclerView and the action bar title between list and detail, and isShowingDetail marks
 * which of the two is shown.
 */
package com.soldalio.app.ui.result;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import result.DelhiMarketAdapter;
import result.MumbaiMarketAdapter;

import static com.soldalio.app.StandInRule.row;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Delhi and Mumbai results: market list, a market's past results, back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * A past result is read from the title of the first row.
     */
    private static String pastResult(RecyclerView list) {
        return text(row(list, 0), R.id.tvRowTitle);
    }

    @Test
    public void results() throws IOException {
        // Results are declared before the screens open, so their first load includes them.
        standIn.post("admin/declareResult", "{\"market_id\":1,\"jodi\":\"45\"}");
        standIn.post("admin/declareResult", "{\"market_id\":11,\"open_panna\":\"123\"}");
        // The open and close panna for the same market are declared in two separate calls.
        standIn.post("admin/declareResult", "{\"market_id\":11,\"close_panna\":\"440\"}");
        DelhiResultActivity a = Robolectric.buildActivity(DelhiResultActivity.class).setup().get();
        assertEquals("Delhi Results", a.getSupportActionBar().getTitle().toString());
        StandInRule.await(() -> a.resultsRecyclerView.getAdapter() instanceof DelhiMarketAdapter, "the markets");
        View market = row(a.resultsRecyclerView, 0);
        assertEquals("Delhi Morning", text(market, R.id.tvRowTitle));

        market.performClick();
        StandInRule.await(() -> a.isShowingDetail, "the past results");
        assertEquals("Delhi Morning", a.getSupportActionBar().getTitle().toString());
        assertEquals("45", pastResult(a.resultsRecyclerView));

        // Back from the detail returns to the market list instead of closing the screen.
        a.onBackPressed();
        assertFalse(a.isShowingDetail);
        assertEquals("Delhi Results", a.getSupportActionBar().getTitle().toString());
        StandInRule.await(() -> a.resultsRecyclerView.getAdapter() instanceof DelhiMarketAdapter, "the markets again");

        MumbaiResultActivity m = Robolectric.buildActivity(MumbaiResultActivity.class).setup().get();
        assertEquals("Mumbai Results", m.getSupportActionBar().getTitle().toString());
        StandInRule.await(() -> m.resultsRecyclerView.getAdapter() instanceof MumbaiMarketAdapter, "the Mumbai markets");
        row(m.resultsRecyclerView, 0).performClick();
        StandInRule.await(() -> m.isShowingDetail, "the Mumbai past results");
        // 123-68-440 joins the open panna, jodi and close panna: 1+2+3 = 6 and 4+4+0 = 8 give 68.
        assertEquals("123-68-440", pastResult(m.resultsRecyclerView));
    }
}
