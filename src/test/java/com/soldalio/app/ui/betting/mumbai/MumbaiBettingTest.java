/*
 * Drives the Mumbai game screens in Robolectric, reaching each one the way a member does. tile
 * builds MumbaiGamesActivity with the market's extras, taps the grid cell at a position and
 * returns the intent it started, and open builds that screen. Every test starts from a member with
 * 1000 and market 13, which is open for both sessions. Screens that list pannas or sangams fill
 * those lists from the server, so tests await their sizes before entering amounts. Placed bets are
 * confirmed by awaiting a toast, a button or a balance, while refusals on the screen are read
 * straight away.
 */
package com.soldalio.app.ui.betting.mumbai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mumbai bets from the games grid against the stand-in: each placed bet lowers the member's balance there. */
@RunWith(RobolectricTestRunner.class)
public class MumbaiBettingTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private StandIn.Member member;
    private StandIn.Market market;

    @Before
    public void logIn() {
        member = standIn.login("Active");
        synchronized (standIn.server) {
            member.balance = 1000;
            market = standIn.server.market(13);
            market.openTime = "23:58"; // both sessions playable
            // Tests that need a closed market move closeTime to 00:00 instead.
            market.closeTime = "23:59";
        }
    }

    /** The intent the games grid sends when its tile is tapped (the grid opened as the Mumbai market list opens it). */
    private Intent tile(int position) {
        // The extras mirror those a market list would send; each limit is cast to an int extra,
        // and gamesGridOpensEachGameWithTheMarket reads mumax_bid_panna back as an int from the
        // forwarded intent.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MumbaiGamesActivity.class)
                .putExtra("market_id", market.id).putExtra("market_name", market.name)
                .putExtra("market_closetime", market.closeTime).putExtra("bettype_status", market.bettype())
                .putExtra("mumin_bid_all", (int) market.minBid).putExtra("mumax_bid_ank", (int) market.maxAnk)
                .putExtra("mumax_bid_jodi", (int) market.maxJodi).putExtra("mumax_bid_panna", (int) market.maxPanna)
                .putExtra("mumax_bid_sangam", (int) market.maxSangam);
        MumbaiGamesActivity grid = Robolectric.buildActivity(MumbaiGamesActivity.class, open).setup().get();
        RecyclerView rv = grid.findViewById(R.id.rv_game_col);
        // A RecyclerView only has holders for rows it has laid out, so the list is scrolled and
        // the main looper idled first; otherwise findViewHolderForAdapterPosition would return
        // null for a far position.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The intent is returned unbuilt so tests can inspect its extras, or build a screen that
        // itself starts another.
        return shadowOf(grid).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, int position) {
        return Robolectric.buildActivity(screen, tile(position)).setup().get();
    }

    private void awaitToast(String text) {
        StandInRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text);
    }

    private long balance() {
        // The server changes the balance while handling bets, so it is read under the same
        // monitor.
        synchronized (standIn.server) {
            return member.balance;
        }
    }

    @Test
    public void gamesGridOpensEachGameWithTheMarket() {
        // Position 5 opens the motor screen in sp mode with the market id and panna limit
        // forwarded; position 9 opens full sangam with the market name.
        Intent sp = tile(5);
        assertEquals(MumbaiSpDpTpActivity.class.getName(), sp.getComponent().getClassName());
        assertEquals("sp", sp.getStringExtra("motor_type"));
        assertEquals(13, sp.getIntExtra("market_id", 0));
        assertEquals(2000, sp.getIntExtra("mumax_bid_panna", 0));
        Intent fullSangam = tile(9);
        assertEquals(MumbaiFullSangamActivity.class.getName(), fullSangam.getComponent().getClassName());
        assertEquals("Mumbai Night", fullSangam.getStringExtra("market_name"));
    }

    @Test
    public void singleAndJodiDigitBetsLowerTheBalance() {
        MumbaiSingleDigitActivity single = open(MumbaiSingleDigitActivity.class, 0);
        single.digitInputs[5].setText("100");
        single.digitInputs[7].setText("50");
        // Digits 5 and 7 at 100 and 50 make 150; after success 1000 − 150 = 850 and the boxes are
        // cleared.
        assertEquals("Total: ₹150", single.totalView.getText().toString());
        single.submitButton.performClick();
        awaitToast("Bet Placed Successfully!");
        assertEquals(850, balance());
        assertEquals("", single.digitInputs[5].getText().toString());

        MumbaiJodiDigitActivity jodi = open(MumbaiJodiDigitActivity.class, 1);
        jodi.digitInputs[42].setText("25");
        jodi.submitButton.performClick();
        // Here the reply is detected by the button being enabled again with its label back to
        // Submit Bet; 850 − 25 = 825.
        StandInRule.await(() -> jodi.submitButton.isEnabled(), "jodi reply");
        assertEquals("Submit Bet", jodi.submitButton.getText().toString());
        assertEquals(825, balance());
    }

    @Test
    public void pannaBetFromTheServersList() {
        // The double panna tile's activity starts another screen, and that intent is built as
        // MumbaiPannaActivity.
        Activity redirect = Robolectric.buildActivity(MumbaiDoublePannaActivity.class, tile(3)).setup().get();
        Intent next = shadowOf(redirect).getNextStartedActivity();
        MumbaiPannaActivity panna = Robolectric.buildActivity(MumbaiPannaActivity.class, next).setup().get();
        // amountByNumber fills only once the server's list arrives, one box per panna, 90 for
        // double panna.
        StandInRule.await(() -> panna.amountByNumber.size() == 90, "double panna list");
        assertEquals("Double Panna", panna.pannaTitleView.getText().toString());
        panna.amountByNumber.get("550").setText("20");
        panna.amountByNumber.get("100").setText("30");
        // 20 on 550 and 30 on 100 give 50, so 1000 − 50 = 950.
        assertEquals("₹50", panna.totalView.getText().toString());
        panna.submitButton.performClick();
        awaitToast("Bet Placed Successfully!");
        assertEquals(950, balance());
    }

    @Test
    public void spMotorBetsEveryPannaOfTheNumber() {
        MumbaiSpDpTpActivity motor = open(MumbaiSpDpTpActivity.class, 5);
        // Create works from the loaded lists, so the 120 single pannas are awaited first.
        StandInRule.await(() -> motor.singlePannas.size() == 120, "single panna list");
        motor.digitInput.setText("1234");
        motor.amountInput.setText("10");
        motor.createButton.performClick();
        // Four different digits give C(4,3) = 4 three-digit pannas, 4 × 10 = 40, and 1000 − 40 =
        // 960 after submit.
        assertEquals("₹ 40", motor.totalView.getText().toString()); // 123 124 134 234
        // Create hides once entries exist and shows again after a successful submit.
        assertEquals(View.GONE, motor.createButton.getVisibility());
        motor.submitButton.performClick();
        awaitToast("Bet Placed Successfully!");
        assertEquals(960, balance());
        assertEquals(View.VISIBLE, motor.createButton.getVisibility()); // the next bet can be created
    }

    @Test
    public void spDpTpMotorBetsTheCheckedTypes() {
        MumbaiSpDpTpActivity motor = open(MumbaiSpDpTpActivity.class, 7);
        StandInRule.await(() -> motor.doublePannas.size() == 90 && motor.triplePannas.size() == 10, "panna lists");
        motor.digitInput.setText("0");
        motor.amountInput.setText("10");
        ((CheckBox) motor.findViewById(R.id.cbLandaList)).setChecked(true); // TP: 000
        ((CheckBox) motor.findViewById(R.id.chkSangam)).setChecked(true);   // DP: 118 226 ...
        motor.createButton.performClick();
        // The total depends on how many double pannas with 0 the server's list holds, so it is
        // read from the screen, and the balance must fall by exactly that amount.
        long total = motor.totalAmount;
        assertTrue(total > 10);
        motor.submitButton.performClick();
        awaitToast("Bet Placed Successfully!");
        assertEquals(1000 - total, balance());
        synchronized (standIn.server) {
            // The stored bets show 000 sent as game 5, and no bet sent with game id 3.
            assertTrue(standIn.server.bets.stream().anyMatch(b -> b.gameId == 5 && b.number.equals("000")));
            assertTrue(standIn.server.bets.stream().noneMatch(b -> b.gameId == 3));
        }
    }

    @Test
    public void halfAndFullSangamBets() {
        MumbaiHalfSangamActivity half = open(MumbaiHalfSangamActivity.class, 8);
        StandInRule.await(() -> half.numberList.size() == 220, "sangam list");
        // The radios are toggled both ways to check that each shows its own layout and hides the
        // other.
        half.closeRadio.performClick();
        half.openRadio.performClick();
        assertEquals(View.VISIBLE, half.openLayout.getVisibility());
        half.closeRadio.performClick();
        assertEquals(View.VISIBLE, half.closeLayout.getVisibility());
        assertEquals(View.GONE, half.openLayout.getVisibility());
        // 128 with spinner position 4 and 50 lowers the balance to 950.
        half.firstNumberField.setText("128");
        ((Spinner) half.findViewById(R.id.spCloseDigit)).setSelection(4);
        half.amountField.setText("50");
        half.submitButton.performClick();
        awaitToast("Bet Placed Successfully!");
        assertEquals(950, balance());

        MumbaiFullSangamActivity full = open(MumbaiFullSangamActivity.class, 9);
        StandInRule.await(() -> full.sangamList.size() == 220, "sangam list");
        // Each hint appears only for a number the field refuses: 129 hides the first hint, 921
        // shows the second, and 550 is then accepted.
        full.firstNumberField.setText("129");
        assertEquals(View.GONE, full.firstHintView.getVisibility());
        full.secondNumberField.setText("921");
        assertEquals(View.VISIBLE, full.secondHintView.getVisibility()); // not a panna
        full.secondNumberField.setText("550");
        full.amountField.setText("40");
        full.submitButton.performClick();
        // 950 − 40 = 910; the balance itself is awaited because no toast is checked for this
        // screen.
        StandInRule.await(() -> balance() == 910, "full sangam bet");
    }

    @Test
    public void lowBalanceIsRefused() {
        synchronized (standIn.server) {
            // 30 is below the 40 bet that follows, so the bet is refused with the Low Balance
            // toast.
            member.balance = 30;
        }
        MumbaiSingleDigitActivity single = open(MumbaiSingleDigitActivity.class, 0);
        single.digitInputs[3].setText("40");
        single.submitButton.performClick();
        awaitToast("Low Balance");
        assertEquals(30, balance());
        // After the refusal the label is restored and the amount kept, so the member can change it
        // and resend.
        assertEquals("Submit Bet", single.submitButton.getText().toString());
        assertEquals("40", single.digitInputs[3].getText().toString());
    }

    @Test
    public void closedMarketIsRefusedOnTheMotorScreen() {
        synchronized (standIn.server) {
            market.closeTime = "00:00";
        }
        MumbaiSpDpTpActivity motor = open(MumbaiSpDpTpActivity.class, 6);
        StandInRule.await(() -> motor.doublePannas.size() == 90, "double panna list");
        // Create still builds entries from 1230 while the market is closed; the close check comes
        // at submit.
        motor.digitInput.setText("1230");
        motor.amountInput.setText("10");
        motor.createButton.performClick();
        assertTrue(motor.selectedPannas.get(0).bets.stream().anyMatch(b -> b.number.equals("100"))); // two zeros go last
        motor.submitButton.performClick();
        // The toast is read at once, so the refusal comes before any bet is stored, and the
        // balance stays 1000.
        assertEquals("Market is closed. Betting is not allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, balance());
    }

    @Test
    public void amountsTooLongForALongAreInvalid() {
        // The same twenty-digit amount as in the Delhi test; each Mumbai screen must reject it and
        // take no money.
        String tooLong = "99999999999999999999";
        MumbaiSingleDigitActivity single = open(MumbaiSingleDigitActivity.class, 0);
        single.digitInputs[5].setText(tooLong);
        single.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        MumbaiJodiDigitActivity jodi = open(MumbaiJodiDigitActivity.class, 1);
        jodi.digitInputs[42].setText(tooLong);
        jodi.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        // The panna screen is reached through the same two steps as in pannaBetFromTheServersList.
        Intent next = shadowOf(Robolectric.buildActivity(MumbaiDoublePannaActivity.class, tile(3)).setup().get()).getNextStartedActivity();
        MumbaiPannaActivity panna = Robolectric.buildActivity(MumbaiPannaActivity.class, next).setup().get();
        StandInRule.await(() -> panna.amountByNumber.size() == 90, "double panna list");
        panna.amountByNumber.get("550").setText(tooLong);
        panna.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        assertTrue(panna.submitButton.isEnabled());
        assertEquals(1000, balance());
    }

    @Test
    public void emptyAmountsAreAMistake() {
        MumbaiSingleDigitActivity single = open(MumbaiSingleDigitActivity.class, 0);
        // With no amount entered, submit refuses, stays enabled and stores no bet.
        single.submitButton.performClick();
        assertEquals("Enter at least one amount", ShadowToast.getTextOfLatestToast());
        assertTrue(single.submitButton.isEnabled());
        synchronized (standIn.server) {
            assertTrue(standIn.server.bets.isEmpty());
        }
    }
}
