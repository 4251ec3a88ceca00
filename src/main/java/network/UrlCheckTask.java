package network;

import android.net.Uri;

/** Run on UrlChecker's executor, so its callback comes back off the UI thread. */
public final class UrlCheckTask implements Runnable {

    public final String deviceId;
    public final String url;
    public final Object target;
    public final int kind;

    public UrlCheckTask(String deviceId, String url, Object target, int kind) {
        this.deviceId = deviceId;
        this.url = url;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: // network.UrlResolveListener: checks the URL, sending the device id along
                String checkUrl = Uri.parse(url).buildUpon()
                        .appendQueryParameter("device_id", deviceId).build().toString();
                ((UrlResolveListener) target).onUrlResolved(UrlChecker.isAvailable(checkUrl) ? url : null);
                break;
        }
    }
}
