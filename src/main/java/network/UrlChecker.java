package network;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Checks whether a server URL answers. */
public final class UrlChecker {

    /** Runs the URL checks, one at a time. */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private UrlChecker() {
    }

    /** Blocking: true when a GET of the URL answers HTTP 200 within the time limits. */
    public static boolean isAvailable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
