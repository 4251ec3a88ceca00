/*
 * Currency converter: onCreate binds an amount field, a result card and eight result text views,
 * and wires the back and convert buttons to CurrencyConvertListener with indexes 0 and 1. It then
 * hands a RatesFetcher to a single background thread. The six rate fields start with built-in
 * values and are public, as are the views, the executor and the main-thread handler, so other
 * classes given this activity can reach them. onDestroy shuts the executor down.
 */
package com.soldalio.app.ui.pending;

import androidx.core.view.ViewCompat;
import insets.InsetsListener;

import app.ui.action.BaseThemeActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.soldalio.app.R;

import com.google.android.material.textfield.TextInputEditText;

import app.listeners.CurrencyConvertListener;
import app.listeners.RatesFetcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CurrencyConverterActivity extends BaseThemeActivity {

    public TextInputEditText amountInput;

    public CardView resultCard;

    public TextView usdResultView, eurResultView;

    public TextView gbpResultView, aedResultView;

    public TextView sarResultView, sgdResultView;

    public TextView rateSourceView, rateDateView;

    /**
     * Built-in rate values present from construction; this one and the five below are not final,
     * so they can be replaced later.
     */
    public double usdRate = 0.01199;

    public double eurRate = 0.01104;

    public double gbpRate = 0.00945;

    public double aedRate = 0.04404;

    public double sarRate = 0.04498;

    public double sgdRate = 0.01605;

    /**
     * A single thread runs the submitted tasks one after another, off the main thread; it is
     * created with the activity and shut down in onDestroy.
     */
    public final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread, where views may be
     * changed.
     */
    public final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Returns false, and onCreate installs its own insets listener on the root layout.
     */
    @Override
    public final boolean shouldHandleInsets() {
        return false;
    }

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_converter);


        LinearLayout root =
                findViewById(R.id.rootLayout);

        // An InsetsListener built with the number 12 receives the window insets for the root
        // layout.
        ViewCompat.setOnApplyWindowInsetsListener(
                root,
                new InsetsListener(12)
        );

        findViewById(R.id.btn_back)
                .setOnClickListener(
                        new CurrencyConvertListener(this, 0)
                );

        amountInput = findViewById(R.id.amountInput);

        // The progress bar is kept only in this local variable, not in a field.
        ProgressBar progress =
                findViewById(R.id.progress);

        resultCard =
                findViewById(R.id.resultCard);

        usdResultView =
                findViewById(R.id.resultViewOne);

        eurResultView =
                findViewById(R.id.resultViewTwo);

        gbpResultView =
                findViewById(R.id.resultViewThree);

        aedResultView =
                findViewById(R.id.resultViewFour);

        sarResultView =
                findViewById(R.id.resultViewFive);

        sgdResultView =
                findViewById(R.id.resultViewSix);

        rateSourceView =
                findViewById(R.id.resultViewSeven);

        rateDateView =
                findViewById(R.id.resultViewEight);

        /* CONVERT BUTTON */

        Button btnConvert =
                findViewById(R.id.btnConvert);

        btnConvert.setOnClickListener(
                new CurrencyConvertListener(this, 1)
        );

        /* FETCH RATES */

        backgroundExecutor.execute(
                new RatesFetcher(this, 0)
        );
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // shutdown lets a task that is already running finish, but the executor accepts no new
        // ones; it runs after super.onDestroy().
        backgroundExecutor.shutdown();
    }
}
