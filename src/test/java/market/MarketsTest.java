/*
 * Robolectric tests of the home screen's market list for a Delhi member and for a Mumbai member,
 * run against the StandIn server. Before each test, the login and SharedPreferences are set so the
 * home screen shows the winners ticker. The same setup makes every market open for bets except
 * markets 2 and 12, which it makes closed. Each test then declares a result through the admin
 * route and builds HomeActivity. It waits for the fragment's items, then checks the row texts and
 * the extras that PLAY puts on the bet screen's intent.
 */
package market;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.betting.delhi.DelhiGameSelectActivity;
import com.soldalio.app.ui.betting.mumbai.MumbaiGamesActivity;
import com.soldalio.app.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import session.SessionManager;
import standin.StandIn;

import static com.soldalio.app.StandInRule.row;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's market lists: rows, PLAY with the bet screens' extras, the winners ticker. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private StandIn.Member member;

    @Before
    public void login() {
        server = standIn.server;
        member = standIn.login("Active");
        // As the login's settings left them; no version check today.
        new SessionManager(app).prefs.edit().putBoolean("show_winners", true)
                .putLong("version_check_timestamp", System.currentTimeMillis()).commit();
        synchronized (server) {
            for (StandIn.Market m : server.markets) {
                // A market without an open time keeps null; the others open at 23:58 and close at
                // 23:59, so they are still open for the rest of the day.
                m.openTime = m.openTime == null ? null : "23:58";
                m.closeTime = "23:59"; // open for bets
            }
            // The chained assignment closes markets 2 and 12, the two whose results the tests
            // declare, so each list has a closed row showing a declared result.
            server.market(2).closeTime = server.market(12).closeTime = "00:00"; // closed for today
        }
    }

    /**
     * The fragment in mainFrame; MumbaiMarketFragment is a MarketFragment too, so the Mumbai test
     * reads it through this cast.
     */
    private static MarketFragment list(HomeActivity a) {
        return (MarketFragment) a.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    @Test
    public void delhiMarkets() throws Exception {
        // A winning bet on Delhi Day, settled by its declared result.
        standIn.bet(member, 2, 0, "Jodi", "", "45", 10);
        // The bet on market 2 is Jodi 45 for 10; declaring jodi 45 for that market makes it a win,
        // giving the single winner the await expects.
        standIn.post("admin/declareResult", "{\"market_id\":2,\"jodi\":\"45\"}");

        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MarketFragment f = list(a);
        // Three Delhi markets are listed; row 0 is the open market 1 and row 1 the closed market
        // 2.
        StandInRule.await(() -> f.items.size() == 3 && f.winners.size() == 1, "the Delhi markets and winners");
        View open = row(f.marketList, 0), closed = row(f.marketList, 1);
        assertEquals("Delhi Morning", text(open, R.id.tvMarketName));
        // An open market without a result shows ** in place of the jodi.
        assertEquals("Today Result: **", text(open, R.id.tvTodayResult));
        assertEquals("PLAY", text(open, R.id.actionButton));
        assertEquals("Today Result: 45", text(closed, R.id.tvTodayResult));
        assertEquals("CLOSE", text(closed, R.id.actionButton));
        assertEquals("Market Closed", text(closed, R.id.tvMarketStatus));

        // CLOSE only shows a toast and starts no screen; PLAY starts DelhiGameSelectActivity with
        // the market's id, name, close time and bid limits as extras.
        closed.findViewById(R.id.actionButton).performClick();
        assertEquals("Market is closed for today", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        open.findViewById(R.id.actionButton).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(DelhiGameSelectActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("market_id", 0));
        assertEquals("Delhi Morning", play.getStringExtra("market_name"));
        assertEquals("23:59", play.getStringExtra("market_time"));
        assertEquals(10, play.getIntExtra("min_bid_amount", 0));
        assertEquals(5000, play.getIntExtra("max_bid_jodi", 0));
        assertEquals(10000, play.getIntExtra("max_bid_single", 0));

        assertEquals(View.VISIBLE, f.winnersBox.getVisibility());
        // Position 999 lies far past the single winner, so its text shows that the adapter maps
        // positions back onto the list.
        View winner = row(f.winnersList, 1000 - 1); // the ticker repeats its list
        assertEquals("ravi kumar 98******10 · Delhi Day ₹950", text(winner, R.id.tvWinnerName) + " "
                + text(winner, R.id.tvWinnerMobile) + " " + text(winner, R.id.tvWinnerMarket) + " "
                + text(winner, R.id.tvWinnerAmount));
    }

    @Test
    public void mumbaiMarkets() throws Exception {
        synchronized (server) {
            // A member whose market type is Mumbai gets MumbaiMarketFragment on the home screen
            // instead.
            member.marketType = "Mumbai";
        }
        // Only market 12's open panna 128 is declared, so row 1 shows it with the rest still
        // starred, while row 0's undeclared result is all stars.
        standIn.post("admin/declareResult", "{\"market_id\":12,\"open_panna\":\"128\"}");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandInRule.await(() -> list(a) instanceof MumbaiMarketFragment && list(a).items.size() == 3, "the Mumbai markets");
        MarketFragment f = list(a);
        assertEquals("Today Result: *** - ** - ***", text(row(f.marketList, 0), R.id.tvTodayResult));
        assertEquals("Today Result: 128-1*-***", text(row(f.marketList, 1), R.id.tvTodayResult));

        // PLAY on row 0, market 11, starts MumbaiGamesActivity with its close time, bet type
        // status and per-game bid limits.
        row(f.marketList, 0).findViewById(R.id.actionButton).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(MumbaiGamesActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(11, play.getIntExtra("market_id", 0));
        assertEquals("Mumbai Morning", play.getStringExtra("market_name"));
        assertEquals("23:59", play.getStringExtra("market_closetime"));
        assertEquals(1, play.getIntExtra("bettype_status", -1));
        assertEquals(10, play.getIntExtra("mumin_bid_all", 0));
        assertEquals(10000, play.getIntExtra("mumax_bid_ank", 0));
        assertEquals(5000, play.getIntExtra("mumax_bid_jodi", 0));
        assertEquals(2000, play.getIntExtra("mumax_bid_panna", 0));
        assertEquals(1000, play.getIntExtra("mumax_bid_sangam", 0));
    }
}
