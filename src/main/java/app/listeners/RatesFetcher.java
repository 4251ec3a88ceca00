/*
 * A Runnable with two roles chosen by the action value. Action 0 does a blocking HTTP request,
 * writes six per-rupee rates into the converter activity's fields, and sends its UI updates
 * through activity.mainHandler, so it is meant for a background thread. Action 1 only sets the
 * "Offline rates" label; it is the task posted to the main handler when fetching fails.
 */
package app.listeners;

import android.os.Handler;

import com.soldalio.app.ui.pending.CurrencyConverterActivity;

import common.DelayedAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class RatesFetcher implements Runnable {
    // 0: fetch the latest rates, otherwise: show the offline notice
    public final int action;
    public final CurrencyConverterActivity activity;

    public RatesFetcher(CurrencyConverterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0: {
                final Handler mainHandler = this.activity.mainHandler;
                HttpURLConnection conn = null;
                try {
                    // The system property "rates.url" can override the endpoint; the default asks
                    // for INR against the six currencies the converter shows.
                    final URL url = new URL(System.getProperty("rates.url",
                            "https://api.frankfurter.app/latest?from=INR&to=USD,EUR,GBP,AED,SAR,SGD"));
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts of 8 seconds each bound the wait; a timeout lands
                    // in the catch and shows the offline label.
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.setRequestMethod("GET");
                    final int code = conn.getResponseCode();
                    // A non-200 reply does nothing: no offline notice, and the rates keep their
                    // previous values.
                    if (code == HttpURLConnection.HTTP_OK) {
                        final BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        final StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) sb.append(line);
                        br.close();
                        final JSONObject root = new JSONObject(sb.toString());
                        // getJSONObject throws when "rates" is missing, which leads to the offline
                        // notice with all six rates unchanged.
                        final JSONObject rates = root.getJSONObject("rates");
                        final String date = root.optString("date", "");
                        // Each optDouble falls back to a fixed built-in rate when its key is
                        // missing or not a number, so one absent currency doesn't fail the rest.
                        this.activity.usdRate = rates.optDouble("USD", 0.01199);
                        this.activity.eurRate = rates.optDouble("EUR", 0.01104);
                        this.activity.gbpRate = rates.optDouble("GBP", 0.00945);
                        this.activity.aedRate = rates.optDouble("AED", 0.04404);
                        this.activity.sarRate = rates.optDouble("SAR", 0.04498);
                        this.activity.sgdRate = rates.optDouble("SGD", 0.01605);
                        // On success, the reply's date (or "" if it is absent) is handed to a
                        // DelayedAction run on the main thread.
                        mainHandler.post(new DelayedAction(this.activity, 12, date));
                    }
                } catch (Exception e) {
                    // The failure notice is posted as a new instance with action 1, so the view
                    // update runs on the main thread and not on this one.
                    mainHandler.post(new RatesFetcher(this.activity, 1));
                } finally {
                    // Closes the reply stream too, also when reading or parsing it failed.
                    if (conn != null) conn.disconnect();
                }
                return;
            }
            default:
                // Touches a view, so this branch must run on the main thread, as it does when
                // posted by the failure path above.
                this.activity.rateSourceView.setText("Offline rates");
                return;
        }
    }
}
