/*
 * Handles registration in three steps. onCreate shows the layout, stores the Android ID, sets
 * GameApp.loading and sends a device check to the server. It also posts a fallback on the main
 * looper after 6 s, and AmountCallback receives the handler, the fallback and a shared success
 * flag. setupViews binds the form, hides the referral field when it is disabled, refetches
 * settings when they are stale, applies input filters, wires RegisterClickListener and runs a
 * staggered entrance. registerMember locks the submit button and sends the registration, which
 * RegisterResponseCallback handles. It uses submitButton from setupViews, so setupViews must run
 * first.
 */
package com.soldalio.app.ui.auth;

import network.ApiClient;

import app.ui.action.BaseActivity;

import app.login.InputCharFilter;
import app.login.RegisterClickListener;
import app.login.AmountCallback;
import app.login.ButtonPulseAction;
import app.login.ResponseCallback;
import login.RegisterResponseCallback;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;
import com.google.android.material.textfield.TextInputEditText;

import common.DelayedAction;

import session.SessionManager;

/**
 * Registration screen: form setup, input filters and the register request.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * These views are bound in setupViews, not in onCreate, so they are null until it runs.
     */
    public TextInputEditText nameInput, mobileInput, passwordInput, referralInput;
    public Button submitButton;
    public SessionManager preferences;
    public boolean submitting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        preferences = new SessionManager(this);

        // ── Save the device's Android ID ──
        String realUuid = android.provider.Settings.Secure.getString(
                getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // This is the same device_uuid key that LoginActivity writes and registerMember reads
        // back.
        preferences.prefs.edit().putString("device_uuid", realUuid).apply();

        GameApp.loading = true;

        // ── Check this device with the server ──
        final boolean[] settingsOk = {false};
        // A handler on the main looper makes the fallback run on the UI thread.
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        // The fallback is built from this activity, index 9 and the shared flag, and is handed to
        // AmountCallback together with the handler that holds it pending.
        DelayedAction failRunnable = new DelayedAction(this, 9, settingsOk);
        // Guard: run the fallback if nothing happens within 6 seconds
        handler.postDelayed(failRunnable, 6000);

        com.google.gson.JsonObject reqBody = new com.google.gson.JsonObject();
        // The device check body carries only the uuid.
        reqBody.addProperty("uuid", realUuid);
        enqueueCall(ApiClient.getService().checkDevice(reqBody), new AmountCallback(this, handler, failRunnable, settingsOk, 0));
    }

    // ================================================================
    // register_member — API call
    // ================================================================
    public final void registerMember(String name, String mobileNumber, String password, String referralCode) {
        // Disabled before the request, so further taps are ignored while it is queued.
        // RegisterResponseCallback re-enables it and clears submitting when registration fails.
        submitting = true;
        // Disabling the button first means repeated taps cannot queue a second request.
        submitButton.setEnabled(false);
        // While the request runs, the label changes to the register_loading string.
        submitButton.setText(getString(R.string.register_loading));

        com.google.gson.JsonObject reqBody = new com.google.gson.JsonObject();
        reqBody.addProperty("member_name", name);
        reqBody.addProperty("member_mobile", mobileNumber);
        reqBody.addProperty("member_password", password);
        reqBody.addProperty("parent_referral_code", referralCode);
        // The uuid comes from prefs and falls back to "" if onCreate never stored it.
        reqBody.addProperty("uuid", preferences.prefs.getString("device_uuid", ""));

        // The JSON keys above are what the registerMember service call receives;
        // RegisterResponseCallback is given this activity to update the form.
        enqueueCall(ApiClient.getService().registerMember(reqBody), new RegisterResponseCallback(this));
    }

    // ================================================================
    // Views — find IDs, set filters, wire click listeners
    // ================================================================
    public final void setupViews() {
        // These lookups must happen before registerMember, which uses submitButton.
        nameInput = findViewById(R.id.nameInput);
        mobileInput = findViewById(R.id.mobileInput);
        passwordInput = findViewById(R.id.passwordInput);
        referralInput = findViewById(R.id.referralInput);
        submitButton = findViewById(R.id.registerButton);

        // ── Referral Code Visibility ──
        if (!preferences.prefs.getBoolean("refer_active", true)) {
            findViewById(R.id.referralContainer).setVisibility(View.GONE);
        }

        // ── Refetch settings if never fetched, fetched before today's 6 AM reset, or older than a day ──
        long lastUpdate = preferences.prefs.getLong("settings_timestamp", 0L);
        long now = System.currentTimeMillis();
        
        java.util.Calendar resetCal = java.util.Calendar.getInstance();
        resetCal.set(java.util.Calendar.HOUR_OF_DAY, 6);
        resetCal.set(java.util.Calendar.MINUTE, 0);
        resetCal.set(java.util.Calendar.SECOND, 0);
        resetCal.set(java.util.Calendar.MILLISECOND, 0);
        // Today's 06:00 in local time is the daily reset mark.
        long todayResetTime = resetCal.getTimeInMillis();

        // The settings are stale when they were never fetched, when they were fetched before
        // today's 06:00 mark and that mark has passed, or when they are 24 h old. For example, a
        // fetch at 22:00 yesterday is stale at 07:00 today after only 9 h. A fetch at 01:00
        // checked at 05:00 the same day is still fresh, because the mark has not passed and 4 h is
        // under a day.
        boolean isStale = lastUpdate == 0 || 
                         (lastUpdate < todayResetTime && now >= todayResetTime) || 
                         (now - lastUpdate >= 24 * 60 * 60 * 1000);

        if (isStale) {
            // ── Settings are empty or expired — fetch fresh copy ──
            GameApp.settingsLoading = true;
            enqueueCall(ApiClient.getService().getSettings(), new ResponseCallback(0, this));
        }

        // ── Name: max 20 chars ──
        nameInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20),
                new InputCharFilter(1)
        });

        // ── Mobile: max 10 chars ──
        mobileInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10),
                new InputCharFilter(2)
        });

        // ── Password: max 10 chars ──
        passwordInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });

        // ── Referral code: max 12 chars ──
        referralInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(12),
                new InputCharFilter(3)
        });

        // ── Submit button ──
        submitButton.setOnClickListener(new RegisterClickListener(this, 0));

        // ── Back to login link ──
        View loginLink = findViewById(R.id.registerLoginLink);
        // The login link is optional in the layout, so it is wired only when present.
        if (loginLink != null) {
            loginLink.setOnClickListener(new RegisterClickListener(this, 1));
        }

        // ── Entrance Animation: Fade + Slide Up ──
        View welcomeText = findViewById(R.id.welcomeText);
        View instructionText = findViewById(R.id.instructionText);
        View mobileLabel = findViewById(R.id.mobileLabel);
        View mobileInputLayout = findViewById(R.id.mobileInputLayout);
        View nameInputLayout = findViewById(R.id.nameInputLayout);
        View passwordLabel = findViewById(R.id.passwordLabel);
        View passwordInputLayout = findViewById(R.id.passwordInputLayout);
        View referralContainer = findViewById(R.id.referralContainer);
        View registerBtn = findViewById(R.id.registerButton);
        // loginBtn looks up the same registerLoginLink view that was wired above.
        View loginBtn = findViewById(R.id.registerLoginLink);

        // A referral container set to GONE is still animated but takes no space and stays unseen.
        if (welcomeText != null) {
            View[] initViews = {welcomeText, instructionText, mobileLabel, mobileInputLayout, nameInputLayout,
                    passwordLabel, passwordInputLayout, referralContainer, registerBtn, loginBtn};

            for (View v : initViews) {
                if (v != null) {
                    v.setAlpha(0f);
                    v.setTranslationY(60f);
                }
            }

            welcomeText.setScaleX(0.8f);
            welcomeText.setScaleY(0.8f);

            android.view.animation.Interpolator ease = new android.view.animation.AccelerateDecelerateInterpolator();
            // Every step lasts 500 ms, with delays from 100 to 1100 ms, so the login link settles
            // last at 1600 ms.
            long duration = 500;

            welcomeText.animate().alpha(1f).translationY(0f).scaleX(1f).scaleY(1f)
                    .setDuration(duration).setInterpolator(ease).setStartDelay(100).start();
            if (instructionText != null) {
                instructionText.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(200).start();
            }
            if (mobileLabel != null) {
                mobileLabel.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(300).start();
            }
            if (mobileInputLayout != null) {
                mobileInputLayout.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(400).start();
            }
            if (nameInputLayout != null) {
                nameInputLayout.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(500).start();
            }
            if (passwordLabel != null) {
                passwordLabel.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(600).start();
            }
            if (passwordInputLayout != null) {
                passwordInputLayout.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(700).start();
            }
            if (referralContainer != null) {
                referralContainer.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(800).start();
            }
            if (registerBtn != null) {
                // The register button pulse starts once its entrance ends, at 950 + 500 = 1450 ms.
                registerBtn.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(950)
                        .withEndAction(new ButtonPulseAction(13, this)).start();
            }
            if (loginBtn != null) {
                loginBtn.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(ease).setStartDelay(1100).start();
            }
        }
    }
}
