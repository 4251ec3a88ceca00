/*
 * Builds the Delhi jodi screen as a grid of 100 amount fields. Each field is made by addAmountCell
 * from its two-digit number and stored at that number's index in jodiInputs. Each field has a
 * BetAmountWatcher in mode 1. JodiClickListener modes 0 to 3 serve submit and the switches to
 * Haruf, Crossing and Copy Paste.
 */
package com.soldalio.app.ui.betting.delhi;

import app.betting.listeners.BetAmountWatcher;
import app.betting.listeners.JodiClickListener;

import com.soldalio.app.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Delhi jodi: one amount field per number 00-99 (index = number) and a live total.
 */
public class DelhiJodiBettingActivity extends DelhiBettingActivity {

    // 0 means the session's jodi limit applies.
    public int     maxBidJodi = 0;

    public final EditText[] jodiInputs = new EditText[100];
    public TextView totalText;
    public Button   submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpMarket(R.layout.activity_delhi_jodi);
        // 0 when the extra is absent.
        maxBidJodi = getIntent().getIntExtra("max_bid_jodi", 0);

        totalText    = findViewById(R.id.tvTotal);
        submitButton = findViewById(R.id.btnSubmit);

        GridLayout grid = findViewById(R.id.gridJodi);
        for (int i = 0; i < 100; i++) {
            // "%02d" pads to two digits, so index 7 shows "07" and the labels run 00 to 99 in
            // index order.
            EditText input = addAmountCell(grid, String.format("%02d", i));
            input.addTextChangedListener(new BetAmountWatcher(this, input, 1));
            jodiInputs[i] = input;
        }

        submitButton.setOnClickListener(new JodiClickListener(this, 0));
        findViewById(R.id.btnOpenHaruf).setOnClickListener(new JodiClickListener(this, 1));
        findViewById(R.id.btnOpenCrossing).setOnClickListener(new JodiClickListener(this, 2));
        findViewById(R.id.btnOpenCopyPaste).setOnClickListener(new JodiClickListener(this, 3));
    }
}
