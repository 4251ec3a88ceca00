package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldalio.app.GameApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit service for the app's server. The base URL is the one the start-up
 * resolution stored in "url_store"/"active_base_url"; the service is built on first use and again
 * whenever the stored URL has changed.
 */
public final class ApiClient {

    /** Device id sent during URL resolution; set once under the class lock (LoginUrlResolver). */
    public static String deviceId;

    private static ApiService service;
    private static String serviceUrl;

    private ApiClient() {
    }

    /** Stores the server URL for later starts; every later call goes to it. */
    public static synchronized void saveBaseUrl(String url) {
        GameApp.context.getSharedPreferences("url_store", Context.MODE_PRIVATE)
                .edit().putString("active_base_url", url).apply();
    }

    /** Drops the built service, so the next call reads the stored URL again. */
    public static synchronized void refreshConfig() {
        service = null;
    }

    public static synchronized ApiService getService() {
        // Before the first resolution has stored a URL, the primary server is used.
        String baseUrl = GameApp.context.getSharedPreferences("url_store", Context.MODE_PRIVATE)
                .getString("active_base_url",
                        System.getProperty("api.primary", "https://primary-api.example/native/cb/"));
        if (service == null || !baseUrl.equals(serviceUrl)) {
            serviceUrl = baseUrl;
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies always arrive on the UI thread, whichever thread queued the call.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public static ApiService api() {
        return getService();
    }

    public static ApiService getInstance() {
        return getService();
    }

    public static ApiService getApi() {
        return getService();
    }
}
