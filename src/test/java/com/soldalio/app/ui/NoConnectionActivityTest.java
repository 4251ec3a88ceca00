/*
 * Checks the no-connection screen in a single sequence on one activity: the title chosen by the
 * type extra, a second error updating the open screen, back refused with a toast, Retry with no
 * network, the cooldown, and a retry that goes on with the launch. The steps share the activity
 * and the connectivity shadow, so each one depends on the state the step before it left.
 * StandInRule provides the server that the final retry reaches.
 */
package com.soldalio.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.soldalio.app.GameApp;
import com.soldalio.app.StandInRule;
import com.soldalio.app.ui.auth.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-connection screen: its two states, back, the Retry cooldown and the retry itself. */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void statesBackCooldownAndRetryGoesOnWithTheLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // The "type" extra picks the state; "server_down" gives the "Server Unreachable" title.
        ActivityController<NoConnectionActivity> controller = Robolectric.buildActivity(NoConnectionActivity.class,
                new Intent(app, NoConnectionActivity.class).putExtra("type", "server_down")).setup();
        NoConnectionActivity activity = controller.get();
        assertEquals("Server Unreachable", activity.titleText.getText().toString());

        // A second error updates the screen on display instead of opening another.
        GameApp.showError("no_internet");
        // The update only lands once the main looper runs, hence the idle before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet", activity.titleText.getText().toString());
        // No second screen was started; the one on display changed instead.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Back does not close this screen: it only shows the toast, and the activity keeps
        // running.
        activity.onBackPressed();
        assertEquals("Please restore your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored for the final retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The state is reset to server_down first, so the title change to "No Internet" can only
        // come from the retry finding no network.
        activity.showErrorState("server_down");
        connectivity.setActiveNetworkInfo(null);
        activity.retryButton.performClick();
        assertFalse(activity.retryButton.isEnabled());
        assertEquals("No Internet", activity.titleText.getText().toString());
        // Moving the looper clock on 5 s re-enables Retry, so the cooldown lasts no longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.retryButton.isEnabled());

        connectivity.setActiveNetworkInfo(network);
        activity.retryButton.performClick();
        // With the network back, Retry finishes this screen and starts LoginActivity with the
        // launcher category, so the app starts again from the beginning.
        StandInRule.await(activity::isFinishing, "the launch going on");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Destroying the screen clears GameApp's static reference and flag, so later tests do not
        // find a stale screen registered.
        controller.destroy();
        assertNull(GameApp.noConnectionActivity);
        assertFalse(GameApp.noConnectionShowing.get());
    }
}
