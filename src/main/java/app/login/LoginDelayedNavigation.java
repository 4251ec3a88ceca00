/*
 * Runs on the main thread and holds back login navigation until at least 3000 ms have passed since
 * startTime, then runs LoginFlowTask in mode 1 with the resolved URL.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

import com.soldalio.app.ui.auth.LoginActivity;

public final class LoginDelayedNavigation implements Runnable {

    public final LoginActivity activity;
    public final long startTime;
    public final String url;

    public LoginDelayedNavigation(LoginActivity activity, long startTime, String url) {
        this.activity = activity;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public final void run() {
        // Remaining wait time: a start 1200 ms ago gives 1800 ms, while a start 3500 ms ago gives
        // -500, so the task runs at once.
        long delay = 3000L - (System.currentTimeMillis() - this.startTime);

        LoginFlowTask task = new LoginFlowTask(activity, this.url, 1);

        if (delay > 0L) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delay);
        } else {
            task.run();
        }
    }
}
