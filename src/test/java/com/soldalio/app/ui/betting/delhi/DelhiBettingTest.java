/*
 * Drives the Delhi betting screens in Robolectric and checks totals, toasts and the member's
 * balance held by the StandInRule server. Each screen is opened from DelhiGameSelectActivity with
 * the market's extras. logIn gives every test a member with 1000 and market 3, whose close time is
 * still ahead. open builds the game choice, taps one of its buttons and builds whichever screen
 * that tap started. Placed bets are confirmed through awaitSuccess because the reply arrives
 * later, while refusals are read from the latest toast straight away; writes to member and market,
 * and reads of the balance, happen under the server's monitor.
 */
package com.soldalio.app.ui.betting.delhi;

import android.app.Activity;
import android.content.Intent;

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

/** Delhi bets from the game choice against the stand-in: each placed bet lowers the member's balance there. */
@RunWith(RobolectricTestRunner.class)
public class DelhiBettingTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private StandIn.Member member;
    private StandIn.Market market;

    @Before
    public void logIn() {
        member = standIn.login("Active");
        // The server object is also used while answering requests, so the balance and market are
        // set while holding its monitor.
        synchronized (standIn.server) {
            member.balance = 1000;
            market = standIn.server.market(3);
            // A close time of 23:59 keeps the market open for nearly any hour the test runs;
            // closedMarketIsRefused moves it to 00:00 to close it.
            market.closeTime = "23:59";
        }
    }

    /** The game choice as the Delhi market list opens it; a tap on the button opens the game. */
    private <T extends Activity> T open(Class<T> screen, int button) {
        // The extras copy what the market list passes; the limits are cast so they travel as int
        // extras, and gameChoiceAndLinksCarryTheMarket reads maxBidSingle back as 10000.
        Intent choice = new Intent(RuntimeEnvironment.getApplication(), DelhiGameSelectActivity.class)
                .putExtra("market_id", market.id).putExtra("market_name", market.name)
                .putExtra("market_time", market.closeTime).putExtra("min_bid_amount", (int) market.minBid)
                .putExtra("max_bid_jodi", (int) market.maxJodi).putExtra("max_bid_single", (int) market.maxAnk);
        DelhiGameSelectActivity select = Robolectric.buildActivity(DelhiGameSelectActivity.class, choice).setup().get();
        select.findViewById(button).performClick();
        // getNextStartedActivity takes the intent the tap started, and the class check fails the
        // test if the button opened another screen, before that screen is built.
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private void awaitSuccess(long balance) {
        // The success toast is posted only when the reply comes back, so it is awaited; the
        // balance is then read under the lock and must equal 1000 less the bet total.
        StandInRule.await(() -> "Bet Placed Successfully!".equals(ShadowToast.getTextOfLatestToast()), "bet placed");
        synchronized (standIn.server) {
            assertEquals(balance, member.balance);
        }
    }

    @Test
    public void gameChoiceAndLinksCarryTheMarket() {
        DelhiHarufBettingActivity haruf = open(DelhiHarufBettingActivity.class, R.id.btnOpenHaruf);
        // Market 3's id and its 10000 limit arrive through the game choice's extras, which shows
        // the choice forwards the market to the game it opens.
        assertEquals(3, haruf.marketId);
        assertEquals(10000, haruf.maxBidSingle);
        // The crossing button on the haruf screen must carry the market name and close time on to
        // the next screen.
        haruf.findViewById(R.id.btnOpenCrossing).performClick();
        Intent crossing = shadowOf(haruf).getNextStartedActivity();
        assertEquals(DelhiCrossingActivity.class.getName(), crossing.getComponent().getClassName());
        assertEquals("Delhi Night", crossing.getStringExtra("market_name"));
        assertEquals("23:59", crossing.getStringExtra("market_time"));
    }

    @Test
    public void jodiBet() {
        DelhiJodiBettingActivity jodi = open(DelhiJodiBettingActivity.class, R.id.btnOpenJodi);
        jodi.jodiInputs[7].setText("10");
        jodi.jodiInputs[42].setText("25");
        // Two boxes holding 10 and 25 give a total of 35 before anything is sent.
        assertEquals("₹ 35", jodi.totalText.getText().toString());
        jodi.submitButton.performClick();
        // 1000 − 35 = 965.
        awaitSuccess(965);
        // After success the boxes are emptied and the total returns to 0.
        assertEquals("", jodi.jodiInputs[7].getText().toString());
        assertEquals("₹ 0", jodi.totalText.getText().toString());
    }

    @Test
    public void harufBet() {
        DelhiHarufBettingActivity haruf = open(DelhiHarufBettingActivity.class, R.id.btnOpenHaruf);
        haruf.leftInputs[3].setText("20");
        haruf.rightInputs[4].setText("30");
        // 20 on the left and 30 on the right add to 50, so 1000 − 50 = 950.
        assertEquals("₹ 50", haruf.totalText.getText().toString());
        haruf.submitButton.performClick();
        awaitSuccess(950);
    }

    @Test
    public void crossingBet() {
        DelhiCrossingActivity crossing = open(DelhiCrossingActivity.class, R.id.btnOpenCrossing);
        crossing.numberInput.setText("12");
        crossing.amountInput.setText("10");
        crossing.findViewById(R.id.btnCreate).performClick();
        // Crossing the number 12 pairs each digit with each digit, giving 4 entries at 10 each:
        // 40, and 1000 − 40 = 960.
        assertEquals(4, crossing.entryGrid.getChildCount()); // 11 12 21 22
        assertEquals("₹ 40", crossing.totalText.getText().toString());
        crossing.submitButton.performClick();
        awaitSuccess(960);
    }

    @Test
    public void copyPasteBet() {
        DelhiCopyPasteActivity copyPaste = open(DelhiCopyPasteActivity.class, R.id.btnOpenCopyPaste);
        copyPaste.numberInput.setText("123");
        copyPaste.amountInput.setText("10");
        // The ordered pairs of 123 are 3 pairs × 10 = 30.
        assertEquals("₹ 30", copyPaste.totalText.getText().toString()); // 12 13 23
        copyPaste.paltiRadio.performClick();
        // Palti adds the 3 reversed pairs, so 6 × 10 = 60, leaving 1000 − 60 = 940 after submit.
        assertEquals("₹ 60", copyPaste.totalText.getText().toString()); // and 21 31 32
        copyPaste.submitButton.performClick();
        awaitSuccess(940);
        synchronized (standIn.server) {
            // The reversed pair 32 is stored under the game name Copy Paste, so palti pairs are
            // sent and not only counted.
            assertTrue(standIn.server.bets.stream().anyMatch(b -> b.number.equals("32") && b.gameName.equals("Copy Paste")));
        }
    }

    @Test
    public void closedMarketIsRefused() {
        synchronized (standIn.server) {
            // With the close time at 00:00 the market counts as closed when the test runs.
            market.closeTime = "00:00";
        }
        DelhiJodiBettingActivity jodi = open(DelhiJodiBettingActivity.class, R.id.btnOpenJodi);
        jodi.jodiInputs[7].setText("10");
        jodi.submitButton.performClick();
        // The toast is read straight after the click with no wait, so the refusal happens on the
        // screen; the button stays enabled so the member can try again.
        assertEquals("Market is closed. Bets not accepted.", ShadowToast.getTextOfLatestToast());
        assertTrue(jodi.submitButton.isEnabled());
    }

    @Test
    public void amountsTooLongForALongAreInvalid() {
        // Twenty nines exceed Long.MAX_VALUE, which has 19 digits, so the amount cannot be parsed
        // as a long; each screen must answer Invalid amount.
        String tooLong = "99999999999999999999";
        DelhiJodiBettingActivity jodi = open(DelhiJodiBettingActivity.class, R.id.btnOpenJodi);
        jodi.jodiInputs[7].setText(tooLong);
        jodi.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        DelhiHarufBettingActivity haruf = open(DelhiHarufBettingActivity.class, R.id.btnOpenHaruf);
        haruf.leftInputs[3].setText(tooLong);
        haruf.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        // The left box is emptied first so the right-hand amount is checked on its own.
        haruf.leftInputs[3].setText("");
        haruf.rightInputs[4].setText(tooLong);
        haruf.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        DelhiCopyPasteActivity copyPaste = open(DelhiCopyPasteActivity.class, R.id.btnOpenCopyPaste);
        copyPaste.numberInput.setText("12");
        copyPaste.amountInput.setText(tooLong);
        copyPaste.submitButton.performClick();
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        assertTrue(copyPaste.submitButton.isEnabled());
        synchronized (standIn.server) {
            // None of the refused attempts took money, so the balance is still 1000.
            assertEquals(1000, member.balance);
        }
    }

    @Test
    public void crossingWithoutNumberIsAMistake() {
        DelhiCrossingActivity crossing = open(DelhiCrossingActivity.class, R.id.btnOpenCrossing);
        // Only an amount is given; Create must refuse with a toast and add no entry.
        crossing.amountInput.setText("10");
        crossing.findViewById(R.id.btnCreate).performClick();
        assertEquals("Enter number and amount", ShadowToast.getTextOfLatestToast());
        assertTrue(crossing.entries.isEmpty());
    }
}
