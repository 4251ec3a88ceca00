/*
 * Receives the result of the API address check and passes it to the UI thread. When no URL was
 * resolved it tries the backup address, then posts LoginDelayedNavigation with the URL, which may
 * still be null.
 */
package app.login;

import network.UrlChecker;
import network.UrlResolveListener;
import com.soldalio.app.ui.auth.LoginActivity;

public final class UrlResolveCallback implements UrlResolveListener {

    public final LoginActivity activity;
    public final long startTime;

    public UrlResolveCallback(LoginActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onUrlResolved(String resolvedUrl) {
        String finalUrl = resolvedUrl;

        // The backup is used only when UrlChecker.isAvailable returns true for it; otherwise null
        // is passed on and LoginFlowTask shows an error.
        if (finalUrl == null &&
                UrlChecker.isAvailable(System.getProperty("api.backup", "https://backup-api.example/native/cb/"))) {

            finalUrl = System.getProperty("api.backup", "https://backup-api.example/native/cb/");
        }

        // Posted to the UI thread because the navigation it starts launches activities and uses a
        // main-thread Handler.
        activity.runOnUiThread(
                new LoginDelayedNavigation(
                        activity,
                        startTime,
                        finalUrl
                )
        );
    }
}
