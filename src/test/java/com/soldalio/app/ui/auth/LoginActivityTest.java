/*
 * Tests LoginActivity against a StandIn server. It covers a launcher start with a stored login,
 * routed by member_status, and a first launch with no server answering. It also covers the form:
 * the settings fetch and crash report, a blocked device, the login button's entrance animation,
 * login validation and its outcomes by status, and the links. launcher() builds the intent that
 * makes the activity act as the app's start, while form() opens it with a plain intent as the
 * login form. Session values are read straight from SessionManager's prefs.
 */
package com.soldalio.app.ui.auth;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.soldalio.app.GameApp;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.NoConnectionActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;
import com.soldalio.app.ui.pending.PrivacyPolicyActivity;
import com.soldalio.app.ui.pending.StaticTermsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import session.SessionManager;

import static com.soldalio.app.StandInRule.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch while logged in, no server at first launch, the login form, login and the form's links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences session;

    @Before
    public void setUp() {
        // Fixes the device id, so that blockDevice with uuid "dev-1" matches this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // These are the same prefs the app writes, so tests can seed and check them directly.
        session = new SessionManager(app).prefs;
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity.class);
    }

    private LoginActivity form() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    @Test
    public void launchWhileLoggedInRoutesByStatus() {
        session.edit().putBoolean("isLoggedIn", true).putString("member_status", "pending").commit();
        // Only create is run: the routing is already decided there, and the activity is finishing
        // before start.
        LoginActivity pending = Robolectric.buildActivity(LoginActivity.class, launcher()).create().get();
        assertEquals(PendingDashboardActivity.class.getName(), next(pending));
        assertTrue(pending.isFinishing());

        // "pending" in lower case goes to the dashboard, and "Active" goes to home.
        session.edit().putString("member_status", "Active").commit();
        assertEquals(HomeActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class, launcher()).create().get()));
    }

    @Test
    public void firstLaunchWithNoServerAnsweringShowsServerDown() throws Exception {
        String dead;
        // Binding port 0 and closing the socket yields a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort() + "/native/cb/";
        }
        System.setProperty("api.primary", dead);
        System.setProperty("api.backup", dead);
        // An empty url_store makes the launch check the configured URLs, and both of them point at
        // the dead port.
        app.getSharedPreferences("url_store", Context.MODE_PRIVATE).edit().clear().commit();

        Robolectric.buildActivity(LoginActivity.class, launcher()).setup();

        // The start is checked on the application's shadow, where this launch records the
        // no-connection screen.
        StandInRule.await(() -> shadowOf(app).peekNextStartedActivity() != null, "the no-connection screen");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("server_down", shown.getStringExtra("type"));
        GameApp.noConnectionShowing.set(false); // the screen was never created here
    }

    @Test
    public void loginFormSavesSettingsAndSendsTheLastCrashOnce() throws Exception {
        // The uncaught exception goes to the app's crash handler, which leaves last_crash.txt in
        // the cache directory; join waits for it to finish before the check.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom at start");
        });
        crashing.start();
        crashing.join();
        File crash = new File(app.getCacheDir(), "last_crash.txt");
        assertTrue(crash.exists());

        // Opening the form removes the crash file and shows the share dialog, so the same crash is
        // not offered again.
        form();

        assertFalse(crash.exists());
        assertEquals("Crash Detected \u2014 Share with Dev", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The number comes from the fetched settings, and settings_timestamp records when they
        // were fetched.
        StandInRule.await(() -> "919000000000".equals(session.getString("wa_no", null)), "the saved settings");
        assertTrue(session.getLong("settings_timestamp", 0) > 0);
        // An empty post to /admin/errors returns the reports the server holds; it is polled until
        // the crash text appears.
        StandInRule.await(() -> {
            try {
                return standIn.post("/admin/errors", "").contains("boom at start");
            } catch (Exception e) {
                return false;
            }
        }, "the crash report");
    }

    @Test
    public void blockedDeviceGetsDialogWhoseOkClosesTheForm() throws Exception {
        // The block must exist before the form opens, because the device check runs when the form
        // opens.
        standIn.post("/admin/blockDevice", "{\"uuid\":\"dev-1\"}");
        LoginActivity activity = form();

        StandInRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the blocked dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Device Blocked", shadowOf(dialog).getTitle());
        // The dialog cannot be cancelled, so its OK button is the only way out, and OK closes the
        // form.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entranceAnimationEndsWithThreeButtonPulses() {
        // With the choreographer paused, animation frames follow the looper's clock, so each
        // idleFor step advances the animation.
        ShadowChoreographer.setPaused(true); // frames follow the looper's clock
        try {
            LoginActivity activity = form();
            int pulses = 0;
            boolean up = false;
            // 4 s in 10 ms steps. A pulse is counted each time scaleX rises above 1.02 from at or
            // below it; for example, 1.0 then 1.05 counts one pulse, and staying at 1.05 counts
            // none.
            for (int t = 0; t < 4000; t += 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (!up && activity.loginButton.getScaleX() > 1.02f) pulses++;
                up = activity.loginButton.getScaleX() > 1.02f;
            }
            // After the animation the button is fully opaque and back at scale 1.
            assertEquals(1f, activity.loginButton.getAlpha(), 0f);
            assertEquals(3, pulses);
            assertEquals(1f, activity.loginButton.getScaleX(), 0f);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void loginChecksFieldsShowsRefusalThenOpensHome() {
        int id = standIn.server.addMember("Ram", "9876543210", "1234", "Active").id;
        LoginActivity activity = form();

        activity.loginButton.performClick();
        // An empty mobile is caught locally, before any request is sent.
        assertEquals("Enter valid 10-digit mobile", activity.mobileInput.getError().toString());

        activity.mobileInput.setText("9876543210");
        activity.passwordInput.setText("9999");
        activity.loginButton.performClick();
        // The button stays disabled while the request runs, and is enabled again once the reply
        // comes back.
        assertFalse(activity.loginButton.isEnabled());
        StandInRule.await(() -> activity.loginButton.isEnabled(), "the refusal");
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("Login", activity.loginButton.getText().toString());

        activity.passwordInput.setText("1234");
        activity.loginButton.performClick();
        StandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null, "home");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flags drop the login screen from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // The member id and status are saved from the login reply.
        assertEquals(id, session.getInt("member_id", 0));
        assertEquals("Active", session.getString("member_status", null));
    }

    @Test
    public void loginBlocksInactiveAndSendsPendingToDashboard() {
        // The two statuses take different paths: Inactive gets a dialog, and Pending is sent to
        // the dashboard.
        standIn.server.addMember("Blocked", "9000000002", "1234", "Inactive");
        standIn.server.addMember("New", "9000000001", "1234", "Pending");
        LoginActivity activity = form();

        activity.mobileInput.setText("9000000002");
        activity.passwordInput.setText("1234");
        activity.loginButton.performClick();
        StandInRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the blocked dialog");
        assertEquals("\u26D4 Account Blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The blocked dialog leaves the form open for another attempt.
        assertFalse(activity.isFinishing());

        activity.mobileInput.setText("9000000001");
        // The password field still holds "1234", so only the mobile changes.
        activity.loginButton.performClick();
        StandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the dashboard");
        assertEquals(PendingDashboardActivity.class.getName(), next(activity));
        assertEquals("Pending", session.getString("member_status", null));
    }

    @Test
    public void formLinksSendTheirIntents() {
        LoginActivity activity = form();
        // Waits for the settings, because the dial and chat links use the fetched number and link.
        StandInRule.await(() -> session.contains("wa_no"), "the saved settings");

        activity.findViewById(com.soldalio.app.R.id.registerButton).performClick();
        assertEquals(RegisterActivity.class.getName(), next(activity));
        activity.findViewById(com.soldalio.app.R.id.backToLoginLink).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(activity));
        activity.findViewById(com.soldalio.app.R.id.forgotPasswordLink).performClick();
        assertEquals(StaticTermsActivity.class.getName(), next(activity));

        // The support number from the settings becomes a tel: URI in a dial intent.
        activity.findViewById(com.soldalio.app.R.id.btnRegister).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919000000000", dial.getDataString());

        // With a support link in the settings, the chat opens that link.
        activity.findViewById(com.soldalio.app.R.id.registerLinkText).performClick();
        assertEquals("https://t.me/soldalio_support", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a support link the chat goes to WhatsApp with the support number.
        session.edit().putString("support_link", "").commit();
        activity.findViewById(com.soldalio.app.R.id.registerLinkText).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://wa.me/919000000000", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
    }
}
