/*
 * Places bets directly on the StandInRule server, declares results through its admin endpoint,
 * then opens the history screens and checks the text they build. Each screen sets its RecyclerView
 * adapter only after its reply, so tests await a set adapter before reading rows with row and
 * text. The expected amounts trace the payouts: jodi and jodi digit pay 95 times the stake, single
 * digit 9.5 times, and commission is 5% of a referred member's bet.
 */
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

import standin.StandIn;

import static com.soldalio.app.StandInRule.row;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;

/** Betting, winning and commission histories, from bets placed today and the results declared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void bettingHistories() throws IOException {
        StandIn.Member m = standIn.login("Active");
        standIn.bet(m, 1, 0, "Jodi", "", "45", 100);
        standIn.bet(m, 2, 0, "Andar", "", "7", 10);
        standIn.bet(m, 11, 1, "Single Digit", "Open", "6", 10);
        standIn.post("admin/declareResult", "{\"market_id\":1,\"jodi\":\"45\"}");
        standIn.post("admin/declareResult", "{\"market_id\":11,\"open_panna\":\"123\"}");
        // The window counts today, so its four days start three days back.
        String window = " in the last 4 days (from " + LocalDate.now().minusDays(3) + ")";

        DelhiBettingHistoryActivity delhi = Robolectric.buildActivity(DelhiBettingHistoryActivity.class).setup().get();
        StandInRule.await(() -> delhi.recyclerView.getAdapter() != null, "the Delhi bets");
        // Only the two Delhi bets count here: 100 + 10 = 110.
        assertEquals("2 bets" + window + ", total ₹110", delhi.summaryText.getText().toString());
        // Row 0 is the ₹10 Andar bet on market 2, which has no declared result, so it shows
        // Pending.
        assertEquals("₹10\nPending", text(row(delhi.recyclerView, 0), R.id.tvRowValue));
        View jodi = row(delhi.recyclerView, 1);
        assertEquals("Jodi - 45", text(jodi, R.id.tvRowTitle));
        // Market 1's declared jodi is 45, so the 100 stake wins 9500.
        assertEquals("₹100\nWin ₹9500", text(jodi, R.id.tvRowValue));

        MumbaiBettingHistoryActivity mumbai = Robolectric.buildActivity(MumbaiBettingHistoryActivity.class).setup().get();
        StandInRule.await(() -> mumbai.recyclerView.getAdapter() != null, "the Mumbai bets");
        View single = row(mumbai.recyclerView, 0);
        assertEquals("Single Digit (Open) - 6", text(single, R.id.tvRowTitle));
        // The digits of open panna 123 add to 6, matching the bet's number, so 10 wins 95.
        assertEquals("₹10\nWin ₹95", text(single, R.id.tvRowValue));
    }

    @Test
    public void winningHistory() throws IOException {
        standIn.login("Active");
        // With no bets yet the list is empty and the total line says there are no winnings.
        WinningHistoryActivity none = Robolectric.buildActivity(WinningHistoryActivity.class).setup().get();
        StandInRule.await(() -> none.recyclerView.getAdapter() != null, "no winnings");
        assertEquals(0, none.recyclerView.getAdapter().getItemCount());
        assertEquals("No winnings yet", none.totalText.getText().toString());

        StandIn.Member m = standIn.login("Active");
        standIn.bet(m, 12, 2, "Jodi Digit", "Close", "68", 10);
        // Both halves are declared: 123 gives 6 and 440 gives 8, forming jodi 68, so the 10 stake
        // wins 950.
        standIn.post("admin/declareResult", "{\"market_id\":12,\"open_panna\":\"123\"}");
        standIn.post("admin/declareResult", "{\"market_id\":12,\"close_panna\":\"440\"}");
        WinningHistoryActivity a = Robolectric.buildActivity(WinningHistoryActivity.class).setup().get();
        StandInRule.await(() -> a.recyclerView.getAdapter() != null, "the winnings");
        assertEquals("Total Winnings: ₹950", a.totalText.getText().toString());
        View win = row(a.recyclerView, 0);
        assertEquals("Jodi Digit - 68", text(win, R.id.tvGame));
        assertEquals("₹950", text(win, R.id.tvAmount));
    }

    @Test
    public void commissionHistory() {
        StandIn.Member me = standIn.login("Active");
        StandIn.Member friend;
        synchronized (standIn.server) {
            friend = standIn.server.addMember("Friend", "9123456780", "1234", "Active");
            // Setting the friend's parentReferralCode to this member's id makes the friend's bets
            // earn commission for this member.
            friend.parentReferralCode = String.valueOf(me.id);
        }
        standIn.bet(friend, 3, 0, "Jodi", "", "12", 200);
        CommissionHistoryActivity a = Robolectric.buildActivity(CommissionHistoryActivity.class).setup().get();
        StandInRule.await(() -> a.recyclerView.getAdapter() != null, "the commissions");
        // 5% of the friend's 200 bet is 10.
        assertEquals("Total Commission: ₹10", a.totalText.getText().toString());
        assertEquals("You earn 5% of every bet placed by the members who joined with your referral code.",
                a.statusText.getText().toString());
        View row = row(a.recyclerView, 0);
        assertEquals("Friend", text(row, R.id.tvRowTitle));
        assertEquals("₹10", text(row, R.id.tvRowValue));
    }
}
