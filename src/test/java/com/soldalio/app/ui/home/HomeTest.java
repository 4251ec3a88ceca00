/*
 * Opens HomeActivity in Robolectric as a logged-in member and checks what it shows and starts.
 * This covers the cached and fresh balance, profile fields, tabs and their label colours, and the
 * drawer items. It also covers pull to refresh, the logout and exit dialogs, and the dialogs for
 * an ended session, a blocked member and a newer version. Server state is changed under the
 * server's monitor; replies arrive later, so their effects are awaited, while clicks that only
 * start an activity are checked at once through next. A new SessionManager on the application
 * shows what the activity saved.
 */
package com.soldalio.app.ui.home;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.history.WinningHistoryActivity;
import com.soldalio.app.ui.more.ReferralActivity;
import com.soldalio.app.ui.profile.ProfileActivity;
import com.soldalio.app.ui.result.DelhiResultActivity;
import com.soldalio.app.ui.result.MumbaiResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.wallet.ui.WalletFragment;
import fragments.BidsFragment;
import market.DelhiMarketFragment;
import market.MumbaiMarketFragment;
import session.SessionManager;
import standin.StandIn;

import static com.soldalio.app.StandInRule.confirm;
import static com.soldalio.app.StandInRule.next;
import static com.soldalio.app.StandInRule.pull;
import static com.soldalio.app.StandInRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandIn server;
    private StandIn.Member member;

    @Before
    public void login() {
        // A direct reference lets tests change member and settings fields under the server's
        // monitor.
        server = standIn.server;
        member = standIn.login("Active");
    }

    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Fragment shown(HomeActivity a) {
        // The fragment in mainFrame tells which tab or market list is showing.
        return a.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    private void balance(long rupees) {
        synchronized (server) {
            member.balance = rupees;
        }
    }

    @Test
    public void homeOpens() {
        SessionManager session = new SessionManager(app);
        // The cache holds 100 while the server holds 750, so the cached value can be told apart
        // from the fresh one.
        session.saveWallet("100");
        balance(750);
        HomeActivity a;
        synchronized (server) {
            member.marketType = "Mumbai";
            // No reply can arrive while the stand-in is held: the cached balance shows first.
            a = open();
            assertEquals("₹ 100", text(a, R.id.balanceText));
        }
        // Once the lock is released the balance reply arrives and replaces 100 with 750.
        StandInRule.await(() -> text(a, R.id.balanceText).equals("₹ 750"), "the fresh balance");
        assertEquals("ravi kumar", text(a, R.id.profileNameTxt));
        // The initial is the first letter of the name in upper case.
        assertEquals("R", text(a, R.id.profileInitialTxt));
        assertEquals("9876543210", text(a, R.id.profileSubtitleTxt));
        assertEquals("ID: " + member.id, text(a, R.id.homeUserText));
        // Tapping the ID line copies only the member id, without its ID: prefix.
        a.findViewById(R.id.homeUserText).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(member.id), clip.getPrimaryClip().getItemAt(0).getText().toString());

        // fetchSettings saves the market type and limits, and the list follows the type.
        StandInRule.await(() -> shown(a) instanceof MumbaiMarketFragment, "the Mumbai market list");
        // The server's Mumbai is saved in lower case, and the jodi limit and balance are saved as
        // well.
        assertEquals("mumbai", session.getMarketType());
        assertEquals(5000, session.getMaxBidJodi());
        assertEquals("750", session.getBalance());
        // fetchAppInfo saves the app settings.
        StandInRule.await(() -> "https://t.me/soldalio_support".equals(session.prefs.getString("support_link", null)), "app info");
    }

    @Test
    public void tabs() {
        HomeActivity a = open();
        assertTrue(shown(a) instanceof DelhiMarketFragment);
        // The selected tab's label takes #143D2C, and a label whose tab is left takes #1E4F3A.
        assertEquals(Color.parseColor("#143D2C"), a.homeLabel.getCurrentTextColor());

        a.walletTab.performClick();
        StandInRule.await(() -> shown(a) instanceof WalletFragment, "the wallet tab");
        assertEquals(Color.parseColor("#143D2C"), a.walletLabel.getCurrentTextColor());
        assertEquals(Color.parseColor("#1E4F3A"), a.homeLabel.getCurrentTextColor());

        a.historyTab.performClick();
        StandInRule.await(() -> shown(a) instanceof BidsFragment, "the history tab");
        assertEquals(Color.parseColor("#143D2C"), a.historyLabel.getCurrentTextColor());
        a.findViewById(R.id.btnWinningHistory).performClick();
        // The winning history button inside the history tab starts WinningHistoryActivity.
        assertEquals(WinningHistoryActivity.class.getName(), next(a));

        a.supportTab.performClick();
        // Peeking leaves the intent in place, so it can still be taken on the next line.
        StandInRule.await(() -> shadowOf(a).peekNextStartedActivity() != null, "the support link");
        Intent support = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://t.me/soldalio_support", support.getDataString());

        a.homeTab.performClick();
        StandInRule.await(() -> shown(a) instanceof DelhiMarketFragment, "the home tab");
    }

    @Test
    public void drawer() {
        HomeActivity a = open();
        a.findViewById(R.id.drawerBtn).performClick();
        StandInRule.await(() -> {
            a.drawerLayout.computeScroll(); // the slide's frames: nothing draws here
            return a.drawerLayout.isDrawerOpen(GravityCompat.START);
        }, "the open drawer");
        // Each drawer item is checked by the activity it starts.
        a.findViewById(R.id.txtsetting).performClick();
        assertEquals(ProfileActivity.class.getName(), next(a));
        a.findViewById(R.id.txtbiddinghistory).performClick();
        assertEquals(ReferralActivity.class.getName(), next(a));
        a.findViewById(R.id.txtrules).performClick();
        assertEquals(DelhiResultActivity.class.getName(), next(a));
        // The txtbank item is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.txtbank).getVisibility());

        // The config refresh saves the server's settings and refreshes the balance.
        synchronized (server) {
            // A changed setting and balance show that the config item fetches both again.
            server.settings.addProperty("wa_no", "919111111111");
        }
        balance(420);
        a.findViewById(R.id.txtHistoryprofit).performClick();
        // The first toast appears at once; the success toast and new balance come only after the
        // replies.
        assertEquals("Fetching latest config...", ShadowToast.getTextOfLatestToast());
        StandInRule.await(() -> "Config updated successfully!".equals(ShadowToast.getTextOfLatestToast())
                && text(a, R.id.balanceText).equals("₹ 420"), "the refreshed config and balance");
        assertEquals("919111111111", new SessionManager(app).prefs.getString("wa_no", null));

        // A Mumbai member's Results item opens the Mumbai results.
        synchronized (server) {
            member.marketType = "Mumbai";
        }
        // A new HomeActivity picks up the changed market type, and its Results item follows it.
        HomeActivity m = open();
        StandInRule.await(() -> shown(m) instanceof MumbaiMarketFragment, "the Mumbai market list");
        m.findViewById(R.id.txtrules).performClick();
        assertEquals(MumbaiResultActivity.class.getName(), next(m));
    }

    @Test
    public void pullToRefresh() throws Exception {
        HomeActivity a = open();
        // Pull to refresh is disabled while the market list shows and enabled on the history tab.
        assertFalse(a.refreshLayout.isEnabled()); // off on the market list
        a.historyTab.performClick();
        StandInRule.await(() -> shown(a) instanceof BidsFragment, "the history tab");
        assertTrue(a.refreshLayout.isEnabled());

        balance(910);
        // Pulling refreshes the balance to 910, and the spinner stops afterwards.
        pull(a.refreshLayout);
        StandInRule.await(() -> text(a, R.id.balanceText).equals("₹ 910"), "the refreshed balance");
        assertFalse(a.refreshLayout.isRefreshing());
    }

    @Test
    public void logoutAndExitDialogs() {
        HomeActivity a = open();
        a.findViewById(R.id.txtwinninghistory).performClick();
        // txtwinninghistory asks to log out; confirming clears the saved member id and starts
        // login with new-task and clear-task flags, so back cannot return here.
        confirm();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(0, new SessionManager(app).getMemberId());

        // Back shows the exit dialog each time: cancel closes it and keeps the activity, rate
        // opens the store page for this package, and OK finishes.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnExitCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitOk).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sessionEnded() {
        synchronized (server) {
            server.newToken(member); // logged in elsewhere: this device's token is stale
        }
        HomeActivity a = open();
        // The stale token leads to an alert dialog; by then the saved member id is 0, and
        // confirming starts login.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "the session-ended dialog");
        assertEquals(0, new SessionManager(app).getMemberId());
        confirm();
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void blockedMember() {
        synchronized (server) {
            // An Inactive member gets a dialog, the saved id is cleared, and confirming starts
            // login with a cleared task.
            member.status = "Inactive";
        }
        HomeActivity a = open();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "the blocked dialog");
        assertEquals(0, new SessionManager(app).getMemberId());
        confirm(); // DialogClickListener 2
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void versionCheck() throws Exception {
        // A stored version of 2.1 makes home show an update prompt; confirming opens the store
        // page for this package.
        standIn.post("admin/storeVersion", "{\"version\":\"2.1\"}");
        HomeActivity a = open();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "the update prompt");
        confirm();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // The saved timestamp shows the version check ran.
        assertTrue(new SessionManager(app).prefs.getLong("version_check_timestamp", 0) > 0);
    }

    @Test
    public void insets() {
        HomeActivity a = open();
        View header = a.findViewById(R.id.drawerHeader), bottom = a.findViewById(R.id.bottomNavDrawer);
        // The header's own top padding is read first because the status bar inset is added to it.
        int headerTop = header.getPaddingTop();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 50, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 30)).build();
        ViewCompat.dispatchApplyWindowInsets(a.findViewById(R.id.drawerLayout), insets);
        assertEquals(headerTop + 50, header.getPaddingTop());
        // drawerProfile's top padding must equal the 50 inset, and the bottom nav takes the
        // navigation bar's 30.
        assertEquals(50, a.findViewById(R.id.drawerProfile).getPaddingTop());
        assertEquals(30, bottom.getPaddingBottom());
    }
}
