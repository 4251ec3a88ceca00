/*
 * Tests RegisterActivity against a StandIn server. It covers the device check that comes before
 * the form's set-up, the settings refetch that hides the referral field, a blocked device, and
 * submit. Submit is tested through validation, duplicate-mobile and referral refusals, and a
 * successful Pending registration. A last test covers the login link. submitButton stays null
 * until the form is set up, so the tests wait for it before touching the form.
 */
package com.soldalio.app.ui.auth;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.soldalio.app.R;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.pending.PendingDashboardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import session.SessionManager;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register screen: device check, one-time form set-up, referral visibility and submit. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The device id matches the uuid the blocked-device test sends to blockDevice.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-2");
    }

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
    }

    @Test
    public void deviceCheckSetsUpFormOnceAndStaleSettingsHideReferral() {
        // Takes the same lock on the server that StandInRule.bet holds while changing server data.
        synchronized (standIn.server) {
            standIn.server.settings.addProperty("refer_active", false);
        }
        RegisterActivity activity = open();

        StandInRule.await(() -> activity.submitButton != null, "the form");
        // The listener is kept, to show later that the form was not set up a second time.
        View.OnClickListener submit = shadowOf(activity.submitButton).getOnClickListener();
        // settings_timestamp is 0, so the settings are fetched again and the referral field hides.
        StandInRule.await(() -> activity.findViewById(R.id.referralContainer).getVisibility() == View.GONE, "the hidden referral field");
        SharedPreferences session = new SessionManager(app).prefs;
        // The default is true, so false here means the fetched value was stored.
        assertFalse(session.getBoolean("refer_active", true));
        assertTrue(session.getLong("settings_timestamp", 0) > 0);

        // The 6 s fallback finds the form already set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The same listener instance shows the fallback left the form as it was.
        assertSame(submit, shadowOf(activity.submitButton).getOnClickListener());
    }

    @Test
    public void blockedDeviceGetsDialogAndNoForm() throws Exception {
        // Blocks this device before the screen opens and runs its check.
        standIn.post("/admin/blockDevice", "{\"uuid\":\"dev-2\"}");
        RegisterActivity activity = open();

        StandInRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the blocked dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Device Blocked", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Seven seconds passes the 6 s fallback, yet submitButton stays null, so the fallback does
        // not set up the form for a blocked device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(activity.submitButton);
    }

    @Test
    public void submitChecksFieldsShowsRefusalsThenRegistersPending() {
        // The referrer's mobile is reused below to get the duplicate refusal, and its id later
        // serves as the referral code.
        StandIn.Member referrer = standIn.server.addMember("Ref", "9000000000", "1111", "Active");
        RegisterActivity activity = open();
        StandInRule.await(() -> activity.submitButton != null, "the form");

        activity.submitButton.performClick();
        // An empty name is the first check, made before any request.
        assertEquals("Enter your name", activity.nameInput.getError().toString());

        activity.nameInput.setText("Ram Kumar");
        activity.mobileInput.setText("9000000000");
        activity.passwordInput.setText("1234");
        activity.submitButton.performClick();
        // Submit is disabled while the request runs.
        assertFalse(activity.submitButton.isEnabled());
        StandInRule.await(() -> activity.submitButton.isEnabled(), "the refused registration");
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        assertEquals("Register", activity.submitButton.getText().toString());

        // After a failed registration a referral code is checked again, not dropped.
        activity.mobileInput.setText("9876543210");
        // The server refuses "555" as a referral code, and the error appears on the referral
        // field.
        activity.referralInput.setText("555");
        activity.submitButton.performClick();
        assertFalse(activity.submitButton.isEnabled());
        StandInRule.await(() -> activity.submitButton.isEnabled(), "the refusal");
        assertEquals("Invalid referral code", activity.referralInput.getError().toString());
        assertEquals("Register", activity.submitButton.getText().toString());

        // The referrer's id is accepted as the referral code.
        activity.referralInput.setText(String.valueOf(referrer.id));
        activity.submitButton.performClick();
        StandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the dashboard");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PendingDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flags drop the register screen from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        SharedPreferences session = new SessionManager(app).prefs;
        assertTrue(session.getBoolean("isLoggedIn", false));
        assertEquals("Pending", session.getString("member_status", null));
        // Index 0 is the referrer and index 1 the new member; the code entered is stored as the
        // new member's parentReferralCode.
        assertEquals(String.valueOf(referrer.id), standIn.server.members.get(1).parentReferralCode);
    }

    @Test
    public void loginLinkReturnsToTheForm() {
        RegisterActivity activity = open();
        StandInRule.await(() -> activity.submitButton != null, "the form");

        // The login link starts LoginActivity with no action, so it opens as the form rather than
        // as a launcher start, and the register screen finishes.
        activity.findViewById(R.id.registerLoginLink).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(login.getAction());
        assertTrue(activity.isFinishing());
    }
}
