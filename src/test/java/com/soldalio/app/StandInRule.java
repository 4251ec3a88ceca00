package com.soldalio.app;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import network.ApiClient;
import standin.StandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server's stand-in (stubs/standin) on a free port before each test and stops it after; points the
 * app at it: system properties api.primary / api.backup / store.url / rates.url and url_store/active_base_url.
 */
public final class StandInRule extends ExternalResource {
    private static final Duration STEP = Duration.ofMillis(20);

    public StandIn server;

    @Override
    protected void before() throws Throwable {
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
}
