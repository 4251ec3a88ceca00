/*
 * Runs one of two steps of the login startup, chosen by mode. Mode 0 sends the payload as the
 * device uuid to the device-check endpoint, and the reply goes to ConfigResponseCallback mode 0.
 * Any other mode treats the payload as the resolved API URL. It saves the URL when it matches the
 * primary or backup address, then opens RegisterActivity and finishes the login screen. When the
 * URL is null it shows a server or network error instead.
 */
package app.login;

import android.content.Intent;

import com.soldalio.app.GameApp;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;
import network.ApiClient;
import com.google.gson.JsonObject;

public final class LoginFlowTask implements Runnable {

    public final int mode;
    public final LoginActivity activity;
    public final String payload;

    public LoginFlowTask(LoginActivity activity, String payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                JsonObject body = new JsonObject();
                body.addProperty("uuid", this.payload);

                activity.enqueueCall(
                        ApiClient.api().checkDevice(body),
                        new ConfigResponseCallback(activity, 0)
                );
                break;

            default:
                String url = this.payload;

                // The task may run after a delay, so it stops if the activity is already closing
                // or destroyed.
                if (activity.isFinishing() ||
                        activity.isDestroyed()) {
                    return;
                }

                GameApp.loading = false;

                if (url != null) {
                    // Only the two configured addresses are stored as the base URL; any other
                    // non-null URL still navigates but is not saved.
                    if (url.equals(System.getProperty("api.primary", "https://primary-api.example/native/cb/")) ||
                            url.equals(System.getProperty("api.backup", "https://backup-api.example/native/cb/"))) {
                        ApiClient.saveBaseUrl(url);
                    }

                    Intent intent =
                            new Intent(activity, RegisterActivity.class);

                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    // A null URL means no address was resolved; isOnline decides which error key
                    // is shown.
                    GameApp.showError(
                            GameApp.isOnline()
                                    ? "server_down"
                                    : "no_internet"
                    );
                }
        }
    }
}
