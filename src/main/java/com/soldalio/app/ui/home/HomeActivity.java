/*
 * Main screen after login. It hosts a fragment area switched by a bottom tab bar, a navigation
 * drawer with profile and menu entries, and a swipe-to-refresh balance display. onCreate binds
 * views, applies window insets and fills the profile from SessionManager. It then fires the
 * settings, app info and balance requests and shows the market fragment picked by the session's
 * market type. Clicks are routed through HomeMenuClickListener codes, and highlightTab keeps the
 * tab styling in step with the fragment shown. It also checks for updates at most once per day and
 * handles the exit, logout and session-ended dialogs.
 */
package com.soldalio.app.ui.home;

import util.AmountFormatter;

import androidx.core.view.ViewCompat;
import insets.InsetsHandler;

import network.ApiClient;

import app.adapter.ActionClickListener;
import app.ui.action.BaseActivity;
import app.ui.action.CopyIdClickListener;
import app.ui.action.DialogDismissListener;
import app.wallet.ui.WalletFragment;
import com.soldalio.app.ui.more.ReferralActivity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import market.DelhiMarketFragment;
import market.MumbaiMarketFragment;

import com.soldalio.app.R;
import com.google.gson.JsonObject;

import drawer.DrawerInsetsListener;

import home.DialogContextHolder;
import home.RefreshListener;

import app.home.ui.HomeDialogClickListener;
import app.home.ui.HomeInsetsListener;
import app.home.ui.HomeMenuClickListener;
import app.home.ui.HomeUpdateRunnable;

import androidx.appcompat.app.AlertDialog;

import session.SessionManager;

public class HomeActivity extends BaseActivity {

    public TextView idText, balanceText, initialText, nameText, subtitleText;
    public SwipeRefreshLayout refreshLayout;
    public SessionManager session;

    /**
     * Set to true by the first onResume, so only later resumes refetch the balance.
     */
    public boolean resumed = false;

    public LinearLayout  homeTab, walletTab, historyTab, supportTab;
    public ImageView     homeIcon, walletIcon, historyIcon;
    public TextView      homeLabel, supportLabel, historyLabel;

    // ── Support: open the given WhatsApp/Telegram link, else the configured WhatsApp number ──
    public static void openSupport(HomeActivity a, String wUrl) {
        // A non-blank link goes to Telegram or WhatsApp. A null or blank one falls through to the
        // wa_no number saved in preferences.
        if (wUrl != null && !wUrl.trim().isEmpty()) {
            try {
                Intent intent;
                if (wUrl.contains("t.me") || wUrl.contains("telegram")) {
                    String url = wUrl.startsWith("http") ? wUrl : "https://" + wUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                } else {
                    // Every non-digit is stripped, and a 10-digit result is prefixed with "91".
                    // For example, "98765 43210" becomes "919876543210".
                    String num = wUrl.replaceAll("[^0-9]", "");
                    if (num.length() == 10) num = "91" + num;
                    try {
                        Intent waApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + num));
                        // The first attempt is pinned to the WhatsApp package. If that app is
                        // missing, ActivityNotFoundException falls back to the same wa.me link
                        // without a package.
                        waApp.setPackage("com.whatsapp");
                        a.startActivity(waApp);
                        return;
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + num));
                    }
                }
                a.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(a, "Support link not available", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String wa = a.session.prefs.getString("wa_no", "");
        if (wa == null || wa.trim().isEmpty()) {  // This handles both null AND empty
            Toast.makeText(a, "Support not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same digit cleanup and "91" prefix as for a passed-in link, but if both attempts fail
        // the message is a different toast.
        String num = wa.replaceAll("[^0-9]", "");
        if (num.length() == 10) num = "91" + num;
        try {
            Intent waApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + num));
            waApp.setPackage("com.whatsapp");
            a.startActivity(waApp);
        } catch (ActivityNotFoundException e) {
            try {
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + num)));
            } catch (Exception e2) {
                Toast.makeText(a, "Could not open WhatsApp", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void highlightTab(LinearLayout activeTab) {

        // Exits early if any required label is missing. supportIcon and supportLabel may be null,
        // which styleTab tolerates.
        if (homeLabel == null || walletLabel == null || historyLabel == null) return;

        int colorActive   = Color.parseColor( "#143D2C");
        int colorInactive = Color.parseColor( "#1E4F3A");
        int colorIconSelected = Color.parseColor( "#FFFFFF");
        int colorIconInactive = Color.parseColor( "#1E4F3A");

        // ── RESET ALL TO INACTIVE ───────────────────────────
        styleTab(homeIcon, homeLabel, colorInactive, colorIconInactive);
        // Every tab is reset first, so exactly one tab ends up highlighted, or none when activeTab
        // is null or unknown.
        styleTab(supportIcon, supportLabel, colorInactive, colorIconInactive);
        styleTab(walletIcon, walletLabel, colorInactive, colorIconInactive);
        styleTab(historyIcon, historyLabel, colorInactive, colorIconInactive);

        if (activeTab == null) return;

        ImageView icon = null;
        TextView label = null;

        // Tabs are matched by identity against the bound layouts. A view that is none of them
        // leaves icon and label null, so nothing is highlighted.
        if (activeTab == homeTab) {
            icon = homeIcon;
            label = homeLabel;

        } else if (activeTab == supportTab) {
            icon = supportIcon;
            label = supportLabel;

        } else if (activeTab == walletTab) {
            icon = walletIcon;
            label = walletLabel;

        } else if (activeTab == historyTab) {
            icon = historyIcon;
            label = historyLabel;
        }

        if (icon != null) {
            // The selected icon gets the filled circle and a white tint, replacing the border set
            // during the reset.
            icon.setBackgroundResource(R.drawable.ic_circle_filled); // FILL
            icon.setColorFilter(colorIconSelected);
        }

        if (label != null) {
            label.setTextColor(colorActive);
        }
    }

    /** The icon always gets the border background. */
    public static void styleTab(ImageView icon, TextView label, int labelColor, int iconColor) {

        if (icon != null) {
            icon.setBackgroundResource(R.drawable.ic_circle_border); // BORDER
            icon.setColorFilter(iconColor);
        }

        if (label != null) {
            label.setTextColor(labelColor);
        }
    }

    public final void showHomeFragment() {

        // Only "mumbai", in any letter case, picks the Mumbai fragment. Any other value, including
        // null, shows Delhi.
        String marketType = session.getMarketType();

        if ("mumbai".equalsIgnoreCase(marketType)) {
            showFragment(new MumbaiMarketFragment());
        } else {
            showFragment(new DelhiMarketFragment());
        }

        highlightTab(homeTab);
    }
    public TextView walletLabel;
    public ImageView supportIcon;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        session = new SessionManager(this);

        // drawerLayout is not declared here, so it belongs to the base activity. Turning off
        // fitsSystemWindows leaves the inset listeners below to handle padding.
        drawerLayout = findViewById(R.id.drawerLayout);
        if (drawerLayout != null) drawerLayout.setFitsSystemWindows(false);

        // ── Bottom tabs ───────────────────────────────────────────────────
        homeTab    = findViewById(R.id.tabHome);
        walletTab  = findViewById(R.id.tabWallet);
        historyTab = findViewById(R.id.tabHistory);
        supportTab = findViewById(R.id.supportTab);

        // The support tab is optional, but home, wallet and history are required. Without them the
        // screen finishes at once, before any listener or request is set up.
        if (homeTab == null || walletTab == null || historyTab == null) {
            Toast.makeText(this, "Error loading navigation menu", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        homeIcon    = homeTab.findViewById(R.id.iconHome);
        walletIcon  = walletTab.findViewById(R.id.iconWallet);
        historyIcon = historyTab.findViewById(R.id.iconHistory);
        if (supportTab != null) supportIcon = supportTab.findViewById(R.id.iconSupport);

        homeLabel    = homeTab.findViewById(R.id.labelHome);
        walletLabel  = walletTab.findViewById(R.id.labelWallet);
        historyLabel = historyTab.findViewById(R.id.labelHistory);
        if (supportTab != null) supportLabel = supportTab.findViewById(R.id.labelSupport);

        // Labels are checked here too, since highlightTab depends on them being non-null.
        if (homeLabel == null || walletLabel == null || historyLabel == null) {
            Toast.makeText(this, "Error loading navigation labels", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // ── Drawer header ─────────────────────────────────────────────────
        View drawerHeader = findViewById(R.id.drawerHeader);
        View navRoot      = findViewById(R.id.navigation_view);
        DrawerInsetsListener navBaseline = new DrawerInsetsListener(drawerHeader);
        ViewCompat.setOnApplyWindowInsetsListener(navRoot, navBaseline);
        // requestApplyInsets makes the newly set listener run at once instead of waiting for the
        // next layout pass.
        if (navRoot != null) ViewCompat.requestApplyInsets(navRoot);

        idText      = findViewById(R.id.homeUserText);
        balanceText = findViewById(R.id.balanceText);
        ImageButton drawerBtn = findViewById(R.id.drawerBtn);
        View bottomNavDrawer = findViewById(R.id.bottomNavDrawer);
        // Window insets handling for the bottom navigation bar
        if (bottomNavDrawer != null) {
            ViewCompat.setOnApplyWindowInsetsListener(bottomNavDrawer, new InsetsHandler(11));
            ViewCompat.requestApplyInsets(bottomNavDrawer);
        }

        initialText  = findViewById(R.id.profileInitialTxt);
        nameText     = findViewById(R.id.profileNameTxt);
        subtitleText = findViewById(R.id.profileSubtitleTxt);

        // Inset listener on the drawer profile row, based on its original top padding
        View drawerProfile = findViewById(R.id.drawerProfile);
        if (drawerProfile != null) {
            // The top padding is read before any insets are applied, so the listener gets the
            // layout's own value as its base.
            int appTopPad = drawerProfile.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(drawerProfile,
                    new HomeInsetsListener(appTopPad));
            ViewCompat.requestApplyInsets(drawerProfile);
        }

        String fullName  = session.getFullName();
        String subtitle  = session.getSubtitle();
        int    currentId = session.getMemberId();

        // The initial is the first character of the name, upper-cased, so "ravi" shows "R".
        if (fullName != null && !fullName.isEmpty()) {
            nameText.setText(fullName);
            initialText.setText(fullName.substring(0, 1).toUpperCase());
        }

        if (subtitle != null && !subtitle.isEmpty())
            subtitleText.setText(subtitle);

        // An id of 0 or less counts as not logged in. The label then shows the R.string.id text,
        // and no copy listener is attached.
        if (currentId > 0) {
            if (idText != null) idText.setText("ID: " + currentId);
            View idView = idText;
            if (idView != null)
                idView.setOnClickListener(new CopyIdClickListener(currentId, 3, this));
        } else {
            String fallback = getString(R.string.id);
            if (fallback != null && !fallback.isEmpty() && idText != null)
                idText.setText(fallback);
        }

        refreshLayout = findViewById(R.id.homeRefresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The cached balance is shown at once, and a balance request is also sent.
        refreshBalance();

        // ── App settings ──────────────────────────────────────────────────
        JsonObject settingsBody = new JsonObject();
        AmountFormatter.putMemberId(session, settingsBody, "member_id");
        settingsBody.addProperty("auth_token", session.getAuthToken());
        // The settings, balance and app info requests all use DialogContextHolder, told apart by
        // the codes 0, 1 and 2.
        enqueueCall(ApiClient.getService().fetchSettings(settingsBody), new DialogContextHolder(this, 0));

        // ── Hamburger ────────────────────────────────────────────────────
        drawerBtn.setOnClickListener(new HomeMenuClickListener(this, 2));

        // ── Banner ───────────────────────────────────────────────────────
        LinearLayout banner = findViewById(R.id.promoBanner);
        if (banner != null) {
            banner.setOnClickListener(new HomeMenuClickListener(this, 3));
        }

        // ── Profile ──────────────────────────────────────────────────────
        findViewById(R.id.profileCard).setOnClickListener(new HomeMenuClickListener(this, 4));

        // ── Drawer items ──────────────────────────────────────────────────
        findViewById(R.id.txtterms).setOnClickListener(new HomeMenuClickListener(this, 7));
        findViewById(R.id.txtsetting).setOnClickListener(new HomeMenuClickListener(this, 8));
        findViewById(R.id.txtrate).setOnClickListener(new HomeMenuClickListener(this, 9));
        // txtbank (Bank Details) — hidden
        View txtbankHidden = findViewById(R.id.txtbank);
        // Hidden entries also lose their click listener, so they do nothing even if shown again.
        if (txtbankHidden != null) {
            txtbankHidden.setVisibility(View.GONE);
            txtbankHidden.setOnClickListener(null);
        }
        findViewById(R.id.txthelp).setOnClickListener(new HomeMenuClickListener(this, 10));
        findViewById(R.id.txtrules).setOnClickListener(new HomeMenuClickListener(this, 11));
        // txtprofit (Total Profit) — hidden
        View txtprofitHidden = findViewById(R.id.txtprofit);
        if (txtprofitHidden != null) {
            txtprofitHidden.setVisibility(View.GONE);
            txtprofitHidden.setOnClickListener(null);
        }
        findViewById(R.id.txtrechargehistory).setOnClickListener(new HomeMenuClickListener(this, 12));
        findViewById(R.id.txtwithdrawhistory).setOnClickListener(new HomeMenuClickListener(this, 13));
        findViewById(R.id.txtbiddinghistory).setOnClickListener(new HomeMenuClickListener(this, 14));
        findViewById(R.id.txtwinninghistory).setOnClickListener(new HomeMenuClickListener(this, 15));
        findViewById(R.id.txtHistoryprofit).setOnClickListener(new HomeMenuClickListener(this, 16));

        enqueueCall(ApiClient.getService().fetchAppInfo(), new DialogContextHolder(this, 2));

        // ── Load market fragment based on user's type (delhi/mumbai) ──────
        session.getMarketType();

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            try {
                showHomeFragment();
            } catch (Exception e) {
                Toast.makeText(this, "Error loading home: " + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        // ── Tab click listeners ───────────────────────────────────────────
        homeTab.setOnClickListener(new HomeMenuClickListener(this, 5));
        walletTab.setOnClickListener(new HomeMenuClickListener(this, 6));
        // HomeMenuClickListener opens the history fragment with 1 and support with 0.
        historyTab.setOnClickListener(new HomeMenuClickListener(this, 1));
        if (supportTab != null) supportTab.setOnClickListener(new HomeMenuClickListener(this, 0));

        // ── Open the wallet tab when the intent asks for it ───────────────
        String openTab = getIntent().getStringExtra("open_tab");
        if ("wallet".equals(openTab)) {
            openWalletTab();
        }

        // ── Check for updates (background, once per day) ──────────────────
        long lastCheck = session.prefs.getLong("version_check_timestamp", 0);
        // 86,400,000 ms. The timestamp is saved before the check thread starts, so a failed check
        // waits a full day before it runs again.
        long oneDay = 24 * 60 * 60 * 1000L;
        if (System.currentTimeMillis() - lastCheck > oneDay) {
            session.prefs.edit()
                    .putLong("version_check_timestamp", System.currentTimeMillis()).apply();
            new Thread(new HomeUpdateRunnable(this, 0)).start();
        }
    }

    // True when newVersion is higher than "2.0"
    public static boolean isVersionNewer(String newVersion) {
        try {
            // Parts are compared as numbers, left to right, against "2.0", with missing parts read
            // as 0. "2.1" is newer, "2.0.0" is not, and "10" beats "2". A null input or a part
            // with no digits throws and returns false.
            String[] newParts  = newVersion.split("\\.");
            String[] currParts = "2.0".split("\\.");
            int len = Math.max(newParts.length, currParts.length);
            for (int i = 0; i < len; i++) {
                int nv = i < newParts.length  ? Integer.parseInt(newParts[i].replaceAll("[^0-9]", ""))  : 0;
                int cv = i < currParts.length ? Integer.parseInt(currParts[i].replaceAll("[^0-9]", "")) : 0;
                if (nv > cv) return true;
                if (nv < cv) return false;
            }
        } catch (Exception ignored) {}
        return false;
    }

    // ─── Show logout confirmation dialog ─────────────────
    @Override
    public final void showLogoutDialog() {
        // The drawer is closed first so the dialog is not shown over an open drawer.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawers();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Logout", new HomeDialogClickListener(this, 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    // ─── Session ended (forced logout) ───────────────────
    @Override
    public final void showSessionEnded(String message) {
        // The session is cleared before the dialog appears. The dialog cannot be cancelled, so the
        // user has to press OK, which runs HomeDialogClickListener code 0.
        session.clearSession();

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Session Ended");
        builder.setMessage(message);
        builder.setCancelable(false);  // non-cancellable
        builder.setPositiveButton("OK", new HomeDialogClickListener(this, 0));
        builder.show();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the launch intent.
        setIntent(intent);
        if ("wallet".equals(intent.getStringExtra("open_tab"))) {
            openWalletTab();
        }
    }

    public final void openWalletTab() {
        highlightTab(walletTab);
        refreshBalance();
        showFragment(new WalletFragment());
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows a custom exit dialog instead of
        // leaving directly.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit);

        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The dialog is 82% of the screen width. On a 1080 px screen that is (int) 885.6 = 885
            // px.
            exitDialog.getWindow().setLayout((int)(screenWidth * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        exitDialog.setCancelable(false);

        exitDialog.findViewById(R.id.btnExitCancel)
                .setOnClickListener(new DialogDismissListener(exitDialog, 1));

        // Only the OK button goes through ActionClickListener. Cancel and Rate only dismiss, with
        // codes 1 and 2.
        exitDialog.findViewById(R.id.btnExitOk).setOnClickListener(new ActionClickListener(this, 2, exitDialog));

        exitDialog.findViewById(R.id.btnExitRate)
                .setOnClickListener(new DialogDismissListener(exitDialog, 2));

        exitDialog.show();
    }

    public final void showFragment(Fragment fragment) {
        try {
            // Disable swipe-to-refresh for wallet and market fragments
            if (refreshLayout != null) {
                boolean isWallet = fragment instanceof WalletFragment;
                boolean isMarket = fragment instanceof DelhiMarketFragment
                                || fragment instanceof MumbaiMarketFragment;
                // Pull-to-refresh stays on only for fragments other than wallet and the two market
                // fragments.
                refreshLayout.setEnabled(!isWallet && !isMarket);
            }
            // replace swaps the single fragment in mainFrame without using the back stack, so Back
            // never steps between tabs.
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).commit();
        } catch (Exception e) {
            Toast.makeText(this, "Error loading fragment: " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumed) {
            refreshBalance();  // only refresh on later resumes, not on activity start
        } else {
            resumed = true;    // first resume — onCreate already loaded the balance
        }
    }

    @Override
    public final void openAppStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /** The drawer's share item: the referral screen shares the app. */
    public final void shareApp() {
        startActivity(new Intent(this, ReferralActivity.class));
    }

    public final void refreshBalance() {
        // Shows the cached balance right away, then asks the server for a fresh one through
        // DialogContextHolder code 1.
        if (balanceText != null)
            balanceText.setText("₹ " + session.getBalance());

        JsonObject body = new JsonObject();
        AmountFormatter.putMemberId(session, body, "member_id");
        body.addProperty("auth_token", session.getAuthToken());
        enqueueCall(ApiClient.getService().fetchBalance(body), new DialogContextHolder(this, 1));
    }

}
