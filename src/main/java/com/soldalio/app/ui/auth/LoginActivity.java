/*
 * Picks one of three paths on launch. A stored logged-in session jumps straight to the pending or
 * home screen. A launcher tap either shows a code-built splash while a base URL is resolved in the
 * background, or opens registration if a URL is already stored. Any other entry inflates the login
 * form: it sets input filters, routes every click through LoginClickListener by index, fetches
 * settings, animates the views, reports a leftover crash file, saves the Android ID and starts the
 * login flow in the background. The launcher and form paths both set the static GameApp.loading
 * flag before handing work to BackgroundExecutor.
 */
package com.soldalio.app.ui.auth;

import app.ui.action.BaseActivity;

import app.login.LoginUrlResolver;
import app.login.LoginFlowTask;
import app.login.InputCharFilter;
import app.login.LoginClickListener;
import app.login.ConfigResponseCallback;
import app.login.ButtonPulseAction;

import network.ApiClient;
import network.BackgroundExecutor;

import session.SessionManager;

import startup.GuardedTask;

import common.DelayedAction;

import widget.LoadingBar;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The view fields are filled only on the login-form path; on the redirect and launcher paths
 * onCreate returns before findViewById, so they stay null.
 */
public class LoginActivity extends BaseActivity {
    public TextInputEditText mobileInput, passwordInput;
    public Button loginButton;
    /**
     * Session store whose prefs hold the keys read and written here: isLoggedIn, member_status,
     * is_first_launch and device_uuid.
     */
    public SessionManager preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skip login if already logged in
        preferences = new SessionManager(this);
        // The session check runs before any content view is set, so a logged-in user never sees a
        // login layout; a missing flag counts as logged out.
        if (preferences.prefs.getBoolean("isLoggedIn", false)) {
            String status = preferences.prefs.getString("member_status", "Pending");
            Intent intent;
            // The match ignores case and a missing status defaults to "Pending", so "pending" or
            // an absent key both lead to PendingDashboardActivity, while any other value, e.g.
            // "Active", leads to HomeActivity.
            if ("Pending".equalsIgnoreCase(status)) {
                intent = new Intent(this, PendingDashboardActivity.class);
            } else {
                intent = new Intent(this, HomeActivity.class);
            }
            startActivity(intent);
            // finish drops this screen from the back stack, and the return skips everything below.
            finish();
            return;
        }

        // ── CASE 1: Real app launch ────────────────────────────────────────────
        // ACTION_MAIN + CATEGORY_LAUNCHER means user tapped the app icon.
        Intent launchIntent = getIntent();
        // Only an intent with both the MAIN action and the LAUNCHER category takes this branch;
        // intents from other screens fall through to the login form.
        if (launchIntent != null
                && Intent.ACTION_MAIN.equals(launchIntent.getAction())
                && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {

            // Clear the first-launch flag if it was set
            if (preferences.prefs.getBoolean("is_first_launch", true)) {
                // The default of true treats a fresh install as a first launch; once false is
                // written, this write is skipped on later launches.
                preferences.prefs.edit().putBoolean("is_first_launch", false).apply();
            }

            // Check whether a base URL has been stored yet
            GameApp app = (GameApp) getApplicationContext();
            // The base URL is kept in a separate "url_store" prefs file, not the session prefs;
            // null means none has been stored yet.
            SharedPreferences urlPrefs = getSharedPreferences("url_store", MODE_PRIVATE);
            String existingUrl = urlPrefs.getString("active_base_url", null);

            if (existingUrl == null) {
                // No URL resolved yet — show a loader and resolve it in the background
                LinearLayout splashLayout = new LinearLayout(this);
                // The splash is built in code as a white, centred vertical column holding the
                // launcher icon.
                splashLayout.setOrientation(LinearLayout.VERTICAL);
                splashLayout.setGravity(Gravity.CENTER);
                splashLayout.setBackgroundColor(Color.WHITE);
                splashLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                // Density turns dp into pixels, e.g. at density 3.0 the 96dp logo becomes 288 px
                // and the 6dp bar becomes 18 px.
                float dp = getResources().getDisplayMetrics().density;

                ImageView logo = new ImageView(this);
                int logoSize = (int)(96 * dp);
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
                logo.setLayoutParams(logoParams);
                logo.setImageResource(R.mipmap.ic_launcher);
                splashLayout.addView(logo);

                // A FrameLayout root lets the loading bar sit over the splash, pinned to the
                // bottom edge by its gravity.
                FrameLayout root = new FrameLayout(this);
                root.addView(splashLayout);

                LoadingBar bar = new LoadingBar(this);
                FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)(6 * dp));
                barParams.gravity = Gravity.BOTTOM;
                bar.setLayoutParams(barParams);
                root.addView(bar);

                setContentView(root);

                GameApp.loading = true;
                // The resolver receives this activity and the current time in milliseconds as its
                // start time.
                LoginUrlResolver resilientResolver = new LoginUrlResolver(this, System.currentTimeMillis());
                // A one-element array starts false and is handed to GuardedTask, so any code
                // holding the same array can set and read it.
                boolean[] resolverDone = {false};
                GuardedTask resolverTask = new GuardedTask(app, 1, resilientResolver, resolverDone, 3);
                // The resolver is wrapped in GuardedTask, that in DelayedAction, and the chain
                // runs on BackgroundExecutor.executor rather than the main thread.
                BackgroundExecutor.executor.execute(new DelayedAction(app, 8, resolverTask));
            } else {
                // URL already known — go straight to registration
                startActivity(new Intent(this, RegisterActivity.class));
                // A stored URL skips both the splash and the login form.
                finish();
            }
            // This return covers both launcher branches, so neither reaches the login form below.
            return;
        }

        // Only logged-out, non-launcher entries reach the form layout.
        setContentView(R.layout.activity_login);

        // ── Input filters: max 10 chars ──
        mobileInput = findViewById(R.id.mobileInput);
        passwordInput = findViewById(R.id.passwordInput);
        loginButton = findViewById(R.id.loginButton);

        // Filters run in array order, so input is cut to 10 characters and then passed through
        // InputCharFilter mode 0.
        mobileInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10),
                new InputCharFilter(0)
        });
        // The password has only a length cap and no character filter.
        passwordInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });

        // One listener class serves all six clickable views, told apart by the index 0 to 5; the
        // login and register buttons are used without a null check, so the layout must contain
        // them.
        loginButton.setOnClickListener(new LoginClickListener(this, 0));

        Button registerButton = findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new LoginClickListener(this, 1));

        // Privacy policy link
        TextView privacyLink = findViewById(R.id.backToLoginLink);
        // Each remaining link is null-checked, so the layout may omit it without a crash.
        if (privacyLink != null) {
            privacyLink.setOnClickListener(new LoginClickListener(this, 2));
        }

        // Terms link
        TextView termsLink = findViewById(R.id.forgotPasswordLink);
        if (termsLink != null) {
            termsLink.setOnClickListener(new LoginClickListener(this, 3));
        }

        // Call support
        View callSupportButton = findViewById(R.id.btnRegister);
        if (callSupportButton != null) {
            callSupportButton.setOnClickListener(new LoginClickListener(this, 4));
        }

        // Chat with support
        View chatSupportLink = findViewById(R.id.registerLinkText);
        if (chatSupportLink != null) {
            chatSupportLink.setOnClickListener(new LoginClickListener(this, 5));
        }

        // Load settings when the login screen opens
        enqueueCall(ApiClient.getService().getSettings(), new ConfigResponseCallback(this, 2));

        // ── Smooth entrance animation: fade + slide up ──
        View welcomeText = findViewById(R.id.welcomeText);
        View instructionText = findViewById(R.id.instructionText);
        View mobileLabel = findViewById(R.id.mobileLabel);
        View mobileInputView = findViewById(R.id.mobileInputLayout);
        View passwordLabel = findViewById(R.id.passwordLabel);
        View passwordInputView = findViewById(R.id.passwordInputLayout);
        View loginBtn = findViewById(R.id.loginButton);
        View orText = findViewById(R.id.orText);
        View registerBtn = findViewById(R.id.registerPrompt);

        // The entrance animation runs only when welcomeText exists; every other view is
        // null-tolerant.
        if (welcomeText != null) {
            View[] initViews = {welcomeText, instructionText, mobileLabel, mobileInputView,
                    passwordLabel, passwordInputView, loginBtn, orText, registerBtn};

            // Set initial state: invisible and slightly below
            for (View v : initViews) {
                // Every view starts fully transparent and 60 px lower, and each animation below
                // returns it to alpha 1 and translation 0.
                if (v != null) {
                    v.setAlpha(0f);
                    v.setTranslationY(60f);
                }
            }

            // Scale effect for welcomeText
            welcomeText.setScaleX(0.8f);
            welcomeText.setScaleY(0.8f);

            android.view.animation.Interpolator quickEaseOut = new android.view.animation.AccelerateDecelerateInterpolator();
            // Every step lasts 500 ms, with start delays from 100 to 1050 ms, so the last view,
            // registerPrompt, settles at 1550 ms.
            long duration = 500;

            // Animate element by element with a stagger
            welcomeText.animate().alpha(1f).translationY(0f).scaleX(1f).scaleY(1f)
                    .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(100).start();
            if (instructionText != null) {
                instructionText.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(200).start();
            }
            if (mobileLabel != null) {
                mobileLabel.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(300).start();
            }
            if (mobileInputView != null) {
                mobileInputView.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(400).start();
            }
            if (passwordLabel != null) {
                passwordLabel.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(550).start();
            }
            if (passwordInputView != null) {
                passwordInputView.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(650).start();
            }
            if (loginBtn != null) {
                loginBtn.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(800)
                        .withEndAction(new ButtonPulseAction(12, this)).start();
            }
            if (orText != null) {
                orText.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(950).start();
            }
            if (registerBtn != null) {
                registerBtn.animate().alpha(1f).translationY(0f)
                        .setDuration(duration).setInterpolator(quickEaseOut).setStartDelay(1050).start();
            }
        }

        // --- CRASH LOGGER ---
        try {
            // A crash text left in the cache dir is read once here, when the form opens.
            java.io.File crashFile = new java.io.File(getCacheDir(), "last_crash.txt");
            if (crashFile.exists()) {
                StringBuilder sb = new StringBuilder();
                java.io.BufferedReader br = new java.io.BufferedReader(new java.io.FileReader(crashFile));
                String line;
                int errorLines = 0;
                // At most 50 lines are kept, so a longer trace is cut off.
                while ((line = br.readLine()) != null && errorLines < 50) {
                    sb.append(line).append("\n");
                    errorLines++;
                }
                br.close();
                // The file is deleted after reading, so the report and dialog appear once per
                // crash file; the delete result is ignored.
                crashFile.delete(); // delete after reading so it only triggers once

                // --- LOG CRASH TO SERVER ---
                try {
                    com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                    body.addProperty("member_id", preferences.getUserId());
                    body.addProperty("error_type", "CRASH");
                    String crashText = sb.toString();
                    // error_message holds the first 200 characters and stack_trace the whole kept
                    // text, e.g. a 1,000-character text gives 200 and 1,000.
                    body.addProperty("error_message", crashText.length() > 200 ? crashText.substring(0, 200) : crashText);
                    body.addProperty("stack_trace", crashText);
                    // Produces text of the form "Android <release> | <manufacturer> <model>".
                    body.addProperty("device_info", "Android " + android.os.Build.VERSION.RELEASE + " | " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                    body.addProperty("app_version", "2.0");
                    body.addProperty("timestamp", new java.util.Date().toString());
                    // The report is queued with a ConfigResponseCallback, and this inner try lets
                    // a failure to build or send it still reach the dialog.
                    ApiClient.getService().logError(body).enqueue(new ConfigResponseCallback(this, 1));
                } catch (Exception ignored) {}

                // The dialog shows the full kept text; OK has a null listener, so it only
                // dismisses.
                new AlertDialog.Builder(this)
                        .setTitle("Crash Detected \u2014 Share with Dev")
                        .setMessage(sb.toString())
                        .setPositiveButton("OK", null)
                        .show();
            }
        } catch (Exception ignored) {}

        // Save the device's Android ID so other Activities can use it
        String realUuid = android.provider.Settings.Secure.getString(
                getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID is stored under device_uuid, the same key RegisterActivity writes and
        // later reads for its register request.
        preferences.prefs.edit().putString("device_uuid", realUuid).apply();

        // Run the login flow in the background
        GameApp app = (GameApp) getApplicationContext();
        // The same loading flag as the launcher path is set before the background flow starts.
        GameApp.loading = true;
        // The flow receives the ID value just read rather than reading it back from prefs.
        LoginFlowTask loginFlow = new LoginFlowTask(this, realUuid, 0);
        boolean[] flowDone = {false};
        GuardedTask flowTask = new GuardedTask(app, 1, loginFlow, flowDone, 3);
        // This uses the same GuardedTask, DelayedAction and executor chain as the URL resolver,
        // but runs LoginFlowTask.
        BackgroundExecutor.executor.execute(new DelayedAction(app, 8, flowTask));
    }
}
