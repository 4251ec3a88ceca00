package com.soldalio.app;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request flags are set and cleared under the same names. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void requestFlagsSetWhileRequestsRunAndClearedByTheirAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (standIn.server) { // the stand-in answers nothing while its lock is held
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                    new Intent(app, RegisterActivity.class)).setup().get();
            assertTrue(GameApp.loading);
            // No answer within 6 s: the fallback sets the form up, which fetches the stale settings.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNotNull(register.submitButton);
            assertTrue(GameApp.settingsLoading);
        }
        StandInRule.await(() -> !GameApp.loading && !GameApp.settingsLoading, "the answers");

        synchronized (standIn.server) {
            Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
            assertTrue(GameApp.loading);
        }
        StandInRule.await(() -> !GameApp.loading, "the device check's answer");
    }
}
