package androidx.emoji2.text;

import android.net.Uri;

import network.UrlChecker;
import network.UrlResolveListener;

/**
 * An app class kept under a library package name. Run on UrlChecker's executor, so its callback
 * comes back off the UI thread.
 */
public final class m_2 implements Runnable {

    public final String deviceId;
    public final String url;
    public final Object target;
    public final int kind;

    public m_2(String deviceId, String url, Object target, int kind) {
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
