package com.soldalio.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalio.app.ui.NoConnectionActivity;

import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application: holds the app context for code without one, the start-up request flags, and
 * the one no-connection screen. A crash writes its stack trace to cacheDir/last_crash.txt, which
 * LoginActivity reports on the next start.
 */
public class GameApp extends Application {

    public static Context context;

    /** Set while the start-up resolution or device check runs. */
    public static volatile boolean loading;
    /** Set while RegisterActivity fetches the settings. */
    public static volatile boolean settingsLoading;

    public static final AtomicBoolean noConnectionShowing = new AtomicBoolean(false);
    /** The no-connection screen on display; set in its onCreate, cleared in its onDestroy. */
    public static volatile NoConnectionActivity noConnectionActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try (PrintWriter out = new PrintWriter(new File(getCacheDir(), "last_crash.txt"))) {
                    error.printStackTrace(out);
                } catch (Exception ignored) {
                }
                if (previous != null) previous.uncaughtException(thread, error);
            }
        });
    }

    /** True when the device has a connected network. */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    /**
     * Shows the no-connection screen for "server_down" or "no_internet". When it is already on
     * display it only switches to the given state, so there is never more than one.
     */
    public static void showError(final String type) {
        final NoConnectionActivity showing = noConnectionActivity;
        if (showing != null) {
            showing.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showing.showErrorState(type);
                }
            });
        } else if (noConnectionShowing.compareAndSet(false, true)) {
            Intent intent = new Intent(context, NoConnectionActivity.class);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
