package com.soldalio.app.ui.history;

import android.view.View;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;

import standin.StandIn;

import static com.soldalio.app.ui.more.MoreScreensTest.login;
import static com.soldalio.app.ui.more.MoreScreensTest.row;
import static com.soldalio.app.ui.more.MoreScreensTest.text;
import static com.soldalio.app.ui.result.ResultsTest.declare;
import static org.junit.Assert.assertEquals;

/** Betting, winning and commission histories, from bets placed today and the results declared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** A bet placed today, as the betting routes store it. */
    private void bet(StandIn.Member m, int market, int game, String name, String session, String number, long amount) {
        StandIn s = standIn.server;
        synchronized (s) {
            StandIn.Bet b = new StandIn.Bet();
            b.id = s.nextId();
            b.memberId = m.id;
            b.marketId = market;
            b.marketName = s.market(market).name;
            b.gameId = game;
            b.gameName = name;
            b.session = session;
            b.number = number;
            b.amount = amount;
            b.date = LocalDate.now().toString();
            b.time = LocalTime.now().withNano(0).toString();
            s.bets.add(b);
        }
    }

    @Test
    public void bettingHistories() throws IOException {
        StandIn.Member m = login(standIn.server, "Active");
        bet(m, 1, 0, "Jodi", "", "45", 100);
        bet(m, 2, 0, "Andar", "", "7", 10);
        bet(m, 11, 1, "Single Digit", "Open", "6", 10);
        declare(standIn, "{\"market_id\":1,\"jodi\":\"45\"}");
        declare(standIn, "{\"market_id\":11,\"open_panna\":\"123\"}");
        String window = " in the last 4 days (from " + LocalDate.now().minusDays(3) + ")";

        DelhiBettingHistoryActivity delhi = Robolectric.buildActivity(DelhiBettingHistoryActivity.class).setup().get();
        StandInRule.await(() -> delhi.recyclerView.getAdapter() != null, "the Delhi bets");
        assertEquals("2 bets" + window + ", total ₹110", delhi.summaryText.getText().toString());
        assertEquals("₹10\nPending", text(row(delhi.recyclerView, 0), R.id.tvRowValue));
        View jodi = row(delhi.recyclerView, 1);
        assertEquals("Jodi - 45", text(jodi, R.id.tvRowTitle));
        assertEquals("₹100\nWin ₹9500", text(jodi, R.id.tvRowValue));

        MumbaiBettingHistoryActivity mumbai = Robolectric.buildActivity(MumbaiBettingHistoryActivity.class).setup().get();
        StandInRule.await(() -> mumbai.recyclerView.getAdapter() != null, "the Mumbai bets");
        View single = row(mumbai.recyclerView, 0);
        assertEquals("Single Digit (Open) - 6", text(single, R.id.tvRowTitle));
        assertEquals("₹10\nWin ₹95", text(single, R.id.tvRowValue));
    }

    @Test
    public void winningHistory() throws IOException {
        login(standIn.server, "Active");
        WinningHistoryActivity none = Robolectric.buildActivity(WinningHistoryActivity.class).setup().get();
        StandInRule.await(() -> none.recyclerView.getAdapter() != null, "no winnings");
        assertEquals(0, none.recyclerView.getAdapter().getItemCount());
        assertEquals("No winnings yet", none.totalText.getText().toString());

        StandIn.Member m = login(standIn.server, "Active");
        bet(m, 12, 2, "Jodi Digit", "Close", "68", 10);
        declare(standIn, "{\"market_id\":12,\"open_panna\":\"123\"}");
        declare(standIn, "{\"market_id\":12,\"close_panna\":\"440\"}");
        WinningHistoryActivity a = Robolectric.buildActivity(WinningHistoryActivity.class).setup().get();
        StandInRule.await(() -> a.recyclerView.getAdapter() != null, "the winnings");
        assertEquals("Total Winnings: ₹950", a.totalText.getText().toString());
        View win = row(a.recyclerView, 0);
        assertEquals("Jodi Digit - 68", text(win, R.id.tvGame));
        assertEquals("₹950", text(win, R.id.tvAmount));
    }

    @Test
    public void commissionHistory() {
        StandIn.Member me = login(standIn.server, "Active");
        StandIn.Member friend;
        synchronized (standIn.server) {
            friend = standIn.server.addMember("Friend", "9123456780", "1234", "Active");
            friend.parentReferralCode = String.valueOf(me.id);
        }
        bet(friend, 3, 0, "Jodi", "", "12", 200);
        CommissionHistoryActivity a = Robolectric.buildActivity(CommissionHistoryActivity.class).setup().get();
        StandInRule.await(() -> a.recyclerView.getAdapter() != null, "the commissions");
        assertEquals("Total Commission: ₹10", a.totalText.getText().toString());
        assertEquals("You earn 5% of every bet placed by the members who joined with your referral code.",
                a.statusText.getText().toString());
        View row = row(a.recyclerView, 0);
        assertEquals("Friend", text(row, R.id.tvRowTitle));
        assertEquals("₹10", text(row, R.id.tvRowValue));
    }
}
