/*
 * Dashboard screen: onCreate shows the stored user name and wires cards, links and buttons to
 * DashboardClickListener with indexes 0 to 11. It hides the withdraw card, loads a local chess
 * page into a WebView, and queues the dashboard request. onResume posts the member id and auth
 * token to the session check each time the screen comes to the front, with results going to
 * ApiResponseCallback index 1. Back presses and logout open confirmation dialogs whose positive
 * buttons use LogoutDialogListener, and onDestroy releases the WebView.
 */
package com.soldalio.app.ui.pending;

import util.AmountFormatter;

import androidx.core.view.ViewCompat;
import insets.InsetsListener;

import network.ApiClient;

import app.ui.action.BaseActivity;

import session.SessionManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalio.app.R;

import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;

import app.listeners.LogoutDialogListener;
import app.listeners.DashboardClickListener;
import app.listeners.ApiResponseCallback;

public class PendingDashboardActivity extends BaseActivity {

    /**
     * Created in onCreate and read again in each onResume; Android calls onResume only after
     * onCreate, so it is set by then.
     */
    public SessionManager session;
    /**
     * Set to null in onDestroy after destroy(), which marks that the WebView is gone.
     */
    public WebView gameWebView;

    @Override
    public final void showLogoutDialog() {
        // Only the Logout button acts, through LogoutDialogListener with index 1; Cancel has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Logout", new LogoutDialogListener(this, 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public final void onBackPressed() {
        // Replaces the default back action without calling super: nothing closes unless the user
        // confirms, and only Exit acts, through LogoutDialogListener with index 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Exit App");
        builder.setMessage("Do you want to exit the app?");
        builder.setPositiveButton("Exit", new LogoutDialogListener(this, 0));
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.show();

        // The button colours are set after show(), once the dialog holds its buttons.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_dashboard);

        session = new SessionManager(this);

        LinearLayout root = findViewById(R.id.rootLayout);

        ViewCompat.setOnApplyWindowInsetsListener(
                root,
                new InsetsListener(15)
        );

        TextView tvUserName = findViewById(R.id.tvUserName);
        String userName = session.getUserName();
        // A null or empty name leaves the layout's own text in place.
        if (userName != null && !userName.isEmpty()) {
            tvUserName.setText(userName);
        }

        // Each local name differs from its view id, for example cardTransfer is held as
        // passportPhotoCard; the listener index given to each view is what sets it apart.
        View emiCard            = findViewById(R.id.cardDeposit);
        View withdrawCard       = findViewById(R.id.cardWithdraw);
        View passportPhotoCard  = findViewById(R.id.cardTransfer);
        View memoryGameCard     = findViewById(R.id.cardHistory);
        View game2048Card       = findViewById(R.id.cardProfile);
        View ticTacToeCard      = findViewById(R.id.cardSupport);
        View logoutBtn          = findViewById(R.id.btnLogout);
        View shareAppButton     = findViewById(R.id.btnPlayChess);
        View privacyLink        = findViewById(R.id.tvTerms);
        View termsLink          = findViewById(R.id.tvPrivacy);
        View btnOpenSupportChat = findViewById(R.id.btnOpenSupportChat);

        emiCard.setOnClickListener(new DashboardClickListener(this, 3));

        /* Withdrawal card is hidden */
        withdrawCard.setVisibility(View.GONE);

        passportPhotoCard.setOnClickListener(new DashboardClickListener(this, 4));
        memoryGameCard.setOnClickListener(new DashboardClickListener(this, 5));
        game2048Card.setOnClickListener(new DashboardClickListener(this, 6));
        ticTacToeCard.setOnClickListener(new DashboardClickListener(this, 7));
        logoutBtn.setOnClickListener(new DashboardClickListener(this, 8));

        gameWebView = findViewById(R.id.gameWebView);
        WebSettings ws = gameWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        gameWebView.setWebViewClient(new WebViewClient());
        gameWebView.loadUrl("file:///android_asset/games/chess/index.html");


        View typingGameLink = findViewById(R.id.tvRules);
        View solitaireLink = findViewById(R.id.tvFaq);

        typingGameLink.setOnClickListener(new DashboardClickListener(this, 9));
        solitaireLink.setOnClickListener(new DashboardClickListener(this, 10));

        shareAppButton.setOnClickListener(
                new DashboardClickListener(this, 11)
        );

        privacyLink.setOnClickListener(new DashboardClickListener(this, 0));
        termsLink.setOnClickListener(new DashboardClickListener(this, 1));
        btnOpenSupportChat.setOnClickListener(new DashboardClickListener(this, 2));

        // The dashboard request is sent once per creation, with ApiResponseCallback index 0.
        enqueueCall(ApiClient.getInstance().getDashboard(), new ApiResponseCallback(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on every return to the screen, so this session
        // check is repeated each time the activity comes to the foreground.
        JsonObject body = new JsonObject();
        // AmountFormatter.addMemberId is given the session, the body and the key "member_id"; the
        // auth token is added beside it.
        AmountFormatter.addMemberId(session, body, "member_id");
        body.addProperty("auth_token", session.getAuthToken());

        enqueueCall(ApiClient.getInstance().validateSession(body), new ApiResponseCallback(this, 1));
    }

    @Override
    public final void onDestroy() {
        // destroy() releases the WebView before super.onDestroy(); the null check and reset keep
        // it from being called twice.
        if (gameWebView != null) {
            gameWebView.destroy();
            gameWebView = null;
        }
        super.onDestroy();
    }
}
