package com.soldalio.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import network.ApiClient;
import session.SessionManager;
import standin.BettingRoutes;
import standin.StandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server's stand-in (stubs/standin) on a free port before each test and stops it after; points the
 * app at it: system properties api.primary / api.backup / store.url / rates.url and url_store/active_base_url.
 * Also the pieces the tests share: a logged-in member, admin posts, bets, and reading rows, texts and started screens.
 */
public final class StandInRule extends ExternalResource {
    private static final Duration STEP = Duration.ofMillis(20);

    public StandIn server;
    private final TimeZone zone = TimeZone.getDefault();

    @Override
    protected void before() throws Throwable {
        // The app and the stand-in read the default zone's clock: in a zone where it is now about noon, the
        // tests' market and withdraw times ("23:59" closes) stay ahead of the clock whenever they run.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        server = new StandIn(0);
        server.start();
        String url = server.baseUrl();
        System.setProperty("api.primary", url);
        System.setProperty("api.backup", url);
        System.setProperty("store.url", server.url("/store/apps/details?id="));
        System.setProperty("rates.url", server.url("/rates/latest?from=INR&to=USD,EUR,GBP,AED,SAR,SGD"));
        RuntimeEnvironment.getApplication().getSharedPreferences("url_store", Context.MODE_PRIVATE)
                .edit().putString("active_base_url", url).commit();
        ApiClient.refreshConfig(); // the service built for an earlier test's port
    }

    @Override
    protected void after() {
        TimeZone.setDefault(zone);
        server.stop();
        System.clearProperty("api.primary");
        System.clearProperty("api.backup");
        System.clearProperty("store.url");
        System.clearProperty("rates.url");
    }

    /** Runs the main looper (its clock keeping pace with real time) until the condition holds; fails after ~10 s. */
    public static void await(BooleanSupplier condition, String what) {
        for (int i = 0; i < 500; i++) { // 500 steps of 20 ms
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(STEP.toMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A member of that status on the stand-in, logged in here (saveLogin with a fresh token). */
    public StandIn.Member login(String status) {
        StandIn.Member m = server.addMember("ravi kumar", "9876543210", "secret1", status);
        new SessionManager(RuntimeEnvironment.getApplication()).saveLogin(m.id, m.name, m.mobile, server.newToken(m));
        return m;
    }

    /** Posts JSON to a stand-in path ("/admin/...") or to a route under the base URL ("admin/..."); returns the reply. */
    public String post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("/") ? server.url(path) : server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A bet placed today, as the betting routes store it. */
    public void bet(StandIn.Member m, int market, int game, String name, String session, String number, long amount) {
        synchronized (server) {
            StandIn.Bet b = BettingRoutes.bet(m, server.market(market), game, name, session, number, amount);
            b.id = server.nextId();
            server.bets.add(b);
        }
    }

    /** The list's row at position, bound by its adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class of the screen the activity started last. */
    public static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Presses the latest alert's positive button (OK / Logout / Update ...). */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
    }

    /** Pulls the list down: runs the listener the screen gave the SwipeRefreshLayout. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
