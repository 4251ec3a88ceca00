/*
 * Holds the Delhi crossing screen's state: the list of built numbers and the one amount they all
 * carry. CrossingClickListener, with modes 0 to 4 for create, submit and the three game switches,
 * works on this state. refreshCrossingGrid and updateTotal both read entries together with
 * entryAmount, so both need calling after either one changes.
 */
package com.soldalio.app.ui.betting.delhi;

import app.betting.listeners.CrossingClickListener;

import com.soldalio.app.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Delhi crossing: the digits of the number give every ordered pair (built by
 * CrossingClickListener), each bet at the one amount.
 */
public class DelhiCrossingActivity extends DelhiBettingActivity {

    // 0 means the session's jodi limit applies.
    public int     maxBidJodi = 0;

    public final ArrayList<String> entries = new ArrayList<>();
    /**
     * The amount is stored once for all entries, unlike the copy-paste screen, which keeps a
     * number and amount pair per entry.
     */
    public long entryAmount = 0;

    public EditText numberInput;
    public EditText amountInput;
    public GridLayout entryGrid;
    public TextView totalText;
    public Button   submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the lookups below because it sets the content view they search.
        setUpMarket(R.layout.activity_delhi_crossing);
        maxBidJodi = getIntent().getIntExtra("max_bid_jodi", 0);

        numberInput  = findViewById(R.id.etNumber);
        amountInput  = findViewById(R.id.etAmount);
        entryGrid    = findViewById(R.id.gridEntries);
        totalText    = findViewById(R.id.tvTotal);
        submitButton = findViewById(R.id.btnSubmit);

        findViewById(R.id.btnCreate).setOnClickListener(new CrossingClickListener(this, 0));
        submitButton.setOnClickListener(new CrossingClickListener(this, 1));
        findViewById(R.id.btnOpenJodi).setOnClickListener(new CrossingClickListener(this, 2));
        findViewById(R.id.btnOpenHaruf).setOnClickListener(new CrossingClickListener(this, 3));
        findViewById(R.id.btnOpenCopyPaste).setOnClickListener(new CrossingClickListener(this, 4));
    }

    // One cell per pair: the number over its amount.
    public final void refreshCrossingGrid() {
        entryGrid.removeAllViews();
        for (String number : entries) {
            addEntryCell(entryGrid, number + "\n₹" + entryAmount);
        }
    }

    public final void updateTotal() {
        // The product is a long because entryAmount is one: 6 pairs at 25 show ₹ 150.
        totalText.setText("₹ " + entries.size() * entryAmount);
    }
}
