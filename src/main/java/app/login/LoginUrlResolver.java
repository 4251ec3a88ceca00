/*
 * Starts the API address check. It gets the device id, builds a UrlResolveCallback that carries
 * startTime, and hands a UrlCheckTask for the primary URL to UrlChecker's executor.
 */
package app.login;

import com.soldalio.app.GameApp;
import com.soldalio.app.ui.auth.LoginActivity;
import device.DeviceUtils;
import network.ApiClient;
import network.UrlCheckTask;
import network.UrlChecker;

public final class LoginUrlResolver implements Runnable {

    public final LoginActivity activity;
    public final long startTime;

    public LoginUrlResolver(LoginActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // The device id is computed once and cached on ApiClient
        String deviceId;
        // Locking on the ApiClient class stops two runs from computing the id at the same time;
        // later runs reuse the cached value.
        synchronized (ApiClient.class) {
            if (ApiClient.deviceId == null) {
                ApiClient.deviceId = DeviceUtils.getDeviceId(GameApp.context);
            }
            deviceId = ApiClient.deviceId;
        }
        UrlResolveCallback callback = new UrlResolveCallback(activity, startTime);

        // The result comes back through the callback, which tries the backup URL when the primary
        // one is not resolved.
        UrlCheckTask runnable = new UrlCheckTask(
                deviceId,
                System.getProperty("api.primary", "https://primary-api.example/native/cb/"),
                callback,
                4
        );

        UrlChecker.executor.execute(runnable);
    }
}
