/*
 * Exercises the dashboard a pending member sees: the greeting, the settings cached in session
 * preferences, the status check on each resume, the cards and links it starts, and the games it
 * loads in a WebView. Before each screen is built, StandInRule logs in a member with a given
 * status. Changes on the server side, made under the server's lock, play the part of the admin or
 * of another device. started waits for a launch before reading it, while click reads the launch at
 * once, so click suits handlers that start their screen synchronously.
 */
package com.soldalio.app.ui.pending;

import android.content.Intent;
import android.content.SharedPreferences;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.games.GamesActivity;
import com.soldalio.app.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.StandIn;

import static com.soldalio.app.StandInRule.confirm;
import static com.soldalio.app.StandInRule.next;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pending member's dashboard: name, settings, the session check, the cards and links, the web games. */
@RunWith(RobolectricTestRunner.class)
public class PendingDashboardTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * The games are bundled HTML pages under the app's assets, loaded through the android_asset
     * file URL.
     */
    private static final String GAMES = "file:///android_asset/games/";

    private static Intent click(PendingDashboardActivity a, int id) {
        a.findViewById(id).performClick();
        // This is null if the click started nothing, and the caller then fails when it reads the
        // component.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(PendingDashboardActivity a) {
        // Peeking leaves the launch queued, so next can still read it.
        StandInRule.await(() -> shadowOf(a).peekNextStartedActivity() != null, "a screen");
        return next(a);
    }

    @Test
    public void dashboard() {
        StandIn.Member m = standIn.login("Pending");
        ActivityController<PendingDashboardActivity> c = Robolectric.buildActivity(PendingDashboardActivity.class).setup();
        PendingDashboardActivity a = c.get();
        SharedPreferences prefs = a.session.prefs;
        assertEquals("ravi kumar", text(a, R.id.tvUserName));
        // wa_no appearing in the preferences shows that the settings reply has been stored;
        // support_link comes from the same reply.
        StandInRule.await(() -> prefs.getString("wa_no", null) != null, "the settings");
        assertEquals("https://t.me/soldalio_support", prefs.getString("support_link", null));

        // The change is made while holding the server's monitor, so it does not interleave with
        // other code that takes the same lock.
        synchronized (standIn.server) {
            m.status = "Active"; // the admin side approves the member
        }
        // Pausing and resuming runs the status check again; the member is now Active, so the
        // dashboard routes to HomeActivity and stores the new status.
        c.pause().resume();
        assertEquals(HomeActivity.class.getName(), started(a));
        assertEquals("Active", prefs.getString("member_status", null));
    }

    @Test
    public void dashboardSessionEnds() {
        standIn.login("Inactive");
        PendingDashboardActivity blocked = Robolectric.buildActivity(PendingDashboardActivity.class).setup().get();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null, "the blocked dialog");
        // The member id is already 0 while the dialog is up, so the session is cleared before the
        // user confirms.
        assertEquals(0, blocked.session.getMemberId());
        confirm();
        assertEquals(LoginActivity.class.getName(), started(blocked));

        StandIn.Member m = standIn.login("Pending");
        synchronized (standIn.server) {
            // Once a new token is issued, the token stored on this device no longer matches; the
            // next dashboard start goes to login and empties the stored token.
            standIn.server.newToken(m); // logged in on another device
        }
        PendingDashboardActivity a = Robolectric.buildActivity(PendingDashboardActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("", a.session.getAuthToken());
    }

    @Test
    public void dashboardCardsAndLinks() {
        standIn.login("Pending");
        PendingDashboardActivity a = Robolectric.buildActivity(PendingDashboardActivity.class).setup().get();
        // The asserted pairs pin the current wiring from each view id to its screen, and that
        // wiring does not follow the ids' names.
        assertEquals(EmiCalculatorActivity.class.getName(), click(a, R.id.cardDeposit).getComponent().getClassName());
        assertEquals(PassportPhotoActivity.class.getName(), click(a, R.id.cardTransfer).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(a, R.id.tvTerms).getComponent().getClassName());
        assertEquals(StaticTermsActivity.class.getName(), click(a, R.id.tvPrivacy).getComponent().getClassName());
        // The play button starts a chooser, and the share text is read from the intent it wraps.
        Intent share = click(a, R.id.btnPlayChess).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out this app: https://play.google.com/store/apps/details?id=com.soldalio.app",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The support link comes from the cached settings, so the chat button is tried only after
        // they have arrived.
        StandInRule.await(() -> a.session.prefs.getString("support_link", null) != null, "the settings");
        assertEquals("https://t.me/soldalio_support", click(a, R.id.btnOpenSupportChat).getDataString());

        a.findViewById(R.id.btnLogout).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals(0, a.session.getMemberId());
        // After logout the activity is still running; pressing back brings up the exit dialog, and
        // confirming it finishes the activity.
        a.onBackPressed(); // the exit dialog
        confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webGames() throws IOException {
        standIn.login("Pending");
        PendingDashboardActivity a = Robolectric.buildActivity(PendingDashboardActivity.class).setup().get();
        // Chess loads as soon as the dashboard starts, before any click.
        assertEquals(GAMES + "chess/index.html", shadowOf(a.gameWebView).getLastLoadedUrl());
        a.findViewById(R.id.tvRules).performClick();
        assertEquals(GAMES + "typing/index.html", shadowOf(a.gameWebView).getLastLoadedUrl());
        a.findViewById(R.id.tvFaq).performClick();
        assertEquals(GAMES + "solitaire/index.html", shadowOf(a.gameWebView).getLastLoadedUrl());
        int[] cards = {R.id.cardHistory, R.id.cardProfile, R.id.cardSupport};
        String[] games = {"memory", "2048", "tictactoe"};
        for (int i = 0; i < cards.length; i++) {
            // Each card's intent is fed into a fresh GamesActivity, which loads the game named in
            // it.
            GamesActivity game = Robolectric.buildActivity(GamesActivity.class, click(a, cards[i])).setup().get();
            assertEquals(GAMES + games[i] + "/index.html", shadowOf(game.webView).getLastLoadedUrl());
        }
        for (String name : new String[]{"chess", "typing", "solitaire", "memory", "2048", "tictactoe", "snake"}) {
            // Opening an asset throws IOException when the file is absent, which fails the test;
            // snake is checked only here, because no click loads it.
            a.getAssets().open("games/" + name + "/index.html").close();
        }
    }
}
