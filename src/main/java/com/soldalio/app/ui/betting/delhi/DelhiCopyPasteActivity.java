/*
 * Builds Delhi jodi bets from pasted digits and shows them as a grid with a running total.
 * buildEntries fills entries and then redraws the grid and the total from it, which keeps the
 * three in step. The two text watchers and the palti radio group are all given this screen and
 * mode 0. CopyPasteClickListener, with modes 0 to 3, serves submit and the switches to the Jodi,
 * Haruf and Crossing screens.
 */
package com.soldalio.app.ui.betting.delhi;

import util.AmountFormatter;

import app.ui.action.ScreenClickListener;

import app.betting.listeners.CopyPasteClickListener;
import app.betting.listeners.RadioModeListener;
import app.betting.listeners.TotalTextWatcher;

import com.soldalio.app.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Delhi copy paste: the pasted digits give a jodi for every pair of different digits, in the order
 * typed; "With Palti" adds each reversed jodi. Every jodi bets the one amount.
 */
public class DelhiCopyPasteActivity extends DelhiBettingActivity {

    // 0 means the session's jodi limit applies.
    public int     maxBidJodi = 0;

    // {jodi, amount text}
    public final ArrayList<String[]> entries = new ArrayList<>();

    public EditText numberInput;
    public EditText amountInput;
    public RadioButton paltiRadio;
    public GridLayout entryGrid;
    public TextView totalText;
    public Button   submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpMarket must come first: it sets the layout that the findViewById calls below
        // search, and it reads the shared market extras.
        setUpMarket(R.layout.activity_delhi_copy_paste);
        // An absent extra leaves 0.
        maxBidJodi = getIntent().getIntExtra("max_bid_jodi", 0);

        numberInput  = findViewById(R.id.etNumber);
        amountInput  = findViewById(R.id.etAmount);
        paltiRadio   = findViewById(R.id.rbWithPalti);
        entryGrid    = findViewById(R.id.gridEntries);
        totalText    = findViewById(R.id.tvTotal);
        submitButton = findViewById(R.id.btnSubmit);

        numberInput.addTextChangedListener(new TotalTextWatcher(this, 0));
        amountInput.addTextChangedListener(new TotalTextWatcher(this, 0));
        ((RadioGroup) findViewById(R.id.rgPalti)).setOnCheckedChangeListener(new RadioModeListener(this, 0));

        findViewById(R.id.btnBack).setOnClickListener(new ScreenClickListener(1, (Runnable) this::finish));
        // One listener class serves four buttons; the int tells it which one it serves, with 0 for
        // submit and 1 to 3 for the game switches.
        submitButton.setOnClickListener(new CopyPasteClickListener(this, 0));
        findViewById(R.id.btnOpenJodi).setOnClickListener(new CopyPasteClickListener(this, 1));
        findViewById(R.id.btnOpenHaruf).setOnClickListener(new CopyPasteClickListener(this, 2));
        findViewById(R.id.btnOpenCrossing).setOnClickListener(new CopyPasteClickListener(this, 3));
    }

    // "1234" gives 12 13 14 23 24 34, and with palti also 21 31 41 32 42 43. A repeated digit
    // counts once; no amount gives no entries.
    public final void buildEntries() {
        // Cleared first, so a rebuild never keeps jodis from earlier digits.
        entries.clear();
        String amount = AmountFormatter.textOf(amountInput);
        // A LinkedHashSet drops repeats but keeps first-typed order. For example, "3133" yields
        // digits 3 then 1, giving jodi 31, plus 13 with palti.
        LinkedHashSet<Character> unique = new LinkedHashSet<>();
        for (char c : AmountFormatter.textOf(numberInput).toCharArray()) {
            // Spaces, commas and any other non-digits in the pasted text are skipped.
            if (Character.isDigit(c)) unique.add(c);
        }
        Character[] digits = unique.toArray(new Character[0]);
        // Fewer than two digits also gives no entries, because the inner loop never runs.
        if (!amount.isEmpty()) {
            for (int i = 0; i < digits.length; i++) {
                for (int j = i + 1; j < digits.length; j++) {
                    // Only pairs with i below j are made, so a digit never pairs with itself. n
                    // digits give n(n-1)/2 jodis: 4 digits give 6, doubled to 12 with palti.
                    entries.add(new String[] { "" + digits[i] + digits[j], amount });
                    if (paltiRadio.isChecked()) entries.add(new String[] { "" + digits[j] + digits[i], amount });
                }
            }
        }
        refreshEntryViews();
        updateTotal();
    }

    // One cell per jodi: the number over its amount.
    public final void refreshEntryViews() {
        entryGrid.removeAllViews();
        for (String[] entry : entries) {
            // The cell shows the amount text exactly as typed.
            addEntryCell(entryGrid, entry[0] + "\n₹" + entry[1]);
        }
    }

    public final void updateTotal() {
        long total = 0;
        for (String[] entry : entries) {
            // An amount that doesn't parse as a long, such as "5.5", adds nothing instead of
            // throwing. Since every entry carries the same amount, the total is count times
            // amount: 12 entries at 10 show ₹ 120.
            try { total += Long.parseLong(entry[1]); } catch (NumberFormatException ignored) {}
        }
        totalText.setText("₹ " + total);
    }
}
