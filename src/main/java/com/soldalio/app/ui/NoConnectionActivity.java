package com.soldalio.app.ui;

import app.ui.action.ScreenClickListener;
import app.ui.action.BaseThemeActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;

/**
 * Shown when the device has no internet (no_internet) or the server is
 * unreachable (server_down). Back press only shows a toast.
 */
public class NoConnectionActivity extends BaseThemeActivity {

    public CountDownTimer countDownTimer;
    /**
     * Volatile so that a thread other than the main one sees the flag once onDestroy has set it.
     */
    public volatile boolean destroyed = false;
    public TextView iconText, titleText, messageText;
    public Button retryButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

        iconText    = findViewById(R.id.iconText);
        titleText   = findViewById(R.id.titleText);
        messageText = findViewById(R.id.messageText);
        retryButton = findViewById(R.id.retryButton);

        // A start without a "type" extra falls back to the no-internet state.
        String type = getIntent().getStringExtra("type");
        if (type == null) type = "no_internet";
        showErrorState(type);
        // From here on GameApp.showError updates this screen instead of starting another.
        GameApp.noConnectionActivity = this;

        // Retry button
        retryButton.setOnClickListener(new ScreenClickListener(0, this));
    }

    public final void showErrorState(String type) {
        // Any other value, including unknown ones, shows the no-internet text.
        if ("server_down".equals(type)) {
            iconText.setText("\uD83C\uDF10");
            titleText.setText("Server Unreachable");
            messageText.setText("Please wait a moment and tap Retry.");
        } else {
            iconText.setText("\uD83D\uDCE1");
            titleText.setText("No Internet");
            messageText.setText("Your device has no internet connection.\nCheck your WiFi or mobile data and tap Retry.");
        }
    }

    @Override
    public final void onBackPressed() {
        Toast.makeText(this, "Please restore your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDestroy() {
        // Set first, before the timer is cancelled and the static references are cleared.
        destroyed = true;
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clear the showing flag and the static ref so GameApp
        // doesn't hold a destroyed activity.
        GameApp.noConnectionShowing.set(false);
        GameApp.noConnectionActivity = null;
    }
}
