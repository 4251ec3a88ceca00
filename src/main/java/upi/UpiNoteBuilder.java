package upi;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import session.SessionManager;

/**
 * The payee name and note of the app's UPI payment links, URL-encoded. Both are built from the app
 * name of the server's settings, or the built-in name until the settings have arrived.
 */
public final class UpiNoteBuilder {

    private UpiNoteBuilder() {
    }

    public static String encodedPayeeName(Charset charset) {
        return URLEncoder.encode(appName(), charset);
    }

    public static String encodedNote(Charset charset) {
        return URLEncoder.encode("Add Fund - " + appName(), charset);
    }

    private static String appName() {
        String name = new SessionManager(GameApp.context).prefs.getString("app_name", "");
        return name != null && !name.isEmpty() ? name : GameApp.context.getString(R.string.app_name);
    }
}
