/*
 * Checks a launcher start with no stored base URL. The test clears url_store, starts LoginActivity
 * as the launcher does, finds the splash image, and waits for the next screen. It then asserts
 * that the splash stayed up for at least 3 s, that RegisterActivity opened, that the checked URL
 * was stored and that the launcher activity finished.
 */
package com.soldalio.app.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldalio.app.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher start with no stored URL shows the splash, checks the URL and opens registration. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void firstLaunchShowsSplashStoresCheckedUrlAndOpensRegister() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences urls = app.getSharedPreferences("url_store", Context.MODE_PRIVATE);
        // Removes the URL StandInRule stored, so the launch has none and must check the configured
        // one.
        urls.edit().clear().commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LoginActivity.class);

        // Measured in wall-clock time, because await sleeps in real time between looper steps.
        long started = System.currentTimeMillis();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is the first child of the content's first child, and its first child must be
        // the image.
        ViewGroup splash = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(splash.getChildAt(0) instanceof ImageView);
        // Peeking leaves the intent in place, so getNextStartedActivity below still returns it.
        StandInRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null, "registration");
        assertTrue("the splash stays at least 3 s", System.currentTimeMillis() - started >= 3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The stored URL is the one StandInRule put in api.primary, which is the server's base
        // URL.
        assertEquals(standIn.server.baseUrl(), urls.getString("active_base_url", null));
        assertTrue(activity.isFinishing());
    }
}
