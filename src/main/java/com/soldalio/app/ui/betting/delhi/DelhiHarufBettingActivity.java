/*
 * Builds the Delhi haruf screen as two grids of ten amount fields, each made by addAmountCell from
 * its digit's text. The field for digit i is stored at index i of leftInputs or rightInputs. Each
 * field gets a BetAmountWatcher in mode 0. HarufClickListener modes 0 to 3 serve submit and the
 * switches to Jodi, Crossing and Copy Paste.
 */
package com.soldalio.app.ui.betting.delhi;

import app.betting.listeners.BetAmountWatcher;
import app.betting.listeners.HarufClickListener;

import com.soldalio.app.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Delhi haruf: ten andar (left) and ten bahar (right) amount fields, digits 0-9, with one live
 * total over both sides.
 */
public class DelhiHarufBettingActivity extends DelhiBettingActivity {

    // 0 means the session's single-digit limit applies.
    public int     maxBidSingle = 0;

    public final EditText[] leftInputs  = new EditText[10];
    public final EditText[] rightInputs = new EditText[10];
    public TextView totalText;
    public Button   submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpMarket(R.layout.activity_delhi_haruf);
        // An absent extra gives 0.
        maxBidSingle = getIntent().getIntExtra("max_bid_single", 0);

        totalText    = findViewById(R.id.tvTotal);
        submitButton = findViewById(R.id.btnSubmit);

        // grids and sides share indexes: side 0 puts the andar grid's fields into leftInputs, and
        // side 1 puts the bahar grid's fields into rightInputs.
        GridLayout[] grids = { findViewById(R.id.gridAndar), findViewById(R.id.gridBahar) };
        EditText[][] sides = { leftInputs, rightInputs };
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < 10; i++) {
                EditText input = addAmountCell(grids[side], String.valueOf(i));
                // Mode 0 here, where the jodi screen uses mode 1; the watcher is given the field
                // itself as well.
                input.addTextChangedListener(new BetAmountWatcher(this, input, 0));
                sides[side][i] = input;
            }
        }

        submitButton.setOnClickListener(new HarufClickListener(this, 0));
        findViewById(R.id.btnOpenJodi).setOnClickListener(new HarufClickListener(this, 1));
        findViewById(R.id.btnOpenCrossing).setOnClickListener(new HarufClickListener(this, 2));
        findViewById(R.id.btnOpenCopyPaste).setOnClickListener(new HarufClickListener(this, 3));
    }
}
