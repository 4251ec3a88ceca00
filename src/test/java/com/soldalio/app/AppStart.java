/*
 * Runs the app's launch path on Robolectric and prints what each screen shows. main starts a
 * StandIn server on a free port, points both API URL properties at it, runs the Launcher class
 * through JUnit, stops the server, prints the failure traces and exits 0 only if the run
 * succeeded. Launcher starts LoginActivity with a launcher intent, prints its visible view tree,
 * waits for the screen it starts next, then builds and prints that screen too.
 */
package com.soldalio.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalio.app.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (build/start.sh): Robolectric is the Android host here. Starts the server's stand-in on 127.0.0.1,
 * points the app at it, starts the launcher activity as the launcher does and prints what each screen shows.
 */
public final class AppStart {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        StandIn server = new StandIn(0);
        server.start();
        // Both URLs point at the same server, and they are set before JUnit builds any activity.
        System.setProperty("api.primary", server.baseUrl());
        System.setProperty("api.backup", server.baseUrl());
        Result result = JUnitCore.runClasses(Launcher.class);
        // The server is stopped before reporting, because JUnit collects failures in the result
        // rather than throwing them.
        server.stop();
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // The exit code tells the calling script whether the launch run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Launcher {
        @Test
        public void start() {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
            // setup drives the activity through create, start and resume, as a real launch would.
            Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
            print(activity);
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the one-element array keeps
            // it for the next line; await fails the test after about 10 s if nothing starts.
            StandInRule.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, "the next screen");
            // The next screen is built from the intent itself, so it gets the extras the first
            // screen put in.
            print(Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // The intent's component names the class to build; a name that cannot be loaded
                // ends the test with an IllegalStateException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        }

        private static void print(View view, String indent) {
            // A hidden or gone view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // An empty field falls back to its hint, so an empty EditText with a hint still
                // prints the hint; a view with neither prints nothing.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
                }
            } else if (view instanceof ImageView) {
                System.out.println(indent + "[image]");
            }
            // Children are printed two spaces deeper than their parent.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
