/*
 * Sets up a single-digit bet screen. It reads the market id, name, close time and bid limits from
 * the launching intent, then fills in the title, the balance and the bet-range line. It builds ten
 * number inputs for digits 0 to 9 into a grid and keeps them in digitInputs. Each input gets a
 * TotalTextWatcher bound to this activity, and the submit button gets a ScreenClickListener, so
 * those listeners reach the screen through its public fields. initViews from the base class runs
 * before any of the view lookups.
 */
package com.soldalio.app.ui.betting.mumbai;

import session.SessionManager;

import app.betting.listeners.TotalTextWatcher;
import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;

import com.soldalio.app.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class MumbaiSingleDigitActivity extends BaseActivity {

    /**
     * Session helper created in onCreate; the local profile is the same object and supplies the
     * balance and the fallback maximum bid.
     */
    public SessionManager ratesHelper;

    public int     marketId;
    public String  marketName;
    /**
     * Never null once onCreate has run, because a missing extra is replaced with an empty string.
     */
    public String  closeTime  = "";
    public int     minBid     = 1;
    /**
     * Zero means the intent gave no maximum, and the info row then shows profile.getMaxSingleBid()
     * instead.
     */
    public int     maxBid     = 0;

    /**
     * Indexed by digit, so digitInputs[3] is the field under the label "3"; filled by the loop in
     * onCreate.
     */
    public final EditText[] digitInputs = new EditText[10];

    public TextView  totalView;
    public TextView  balanceView;
    public Button    submitButton;
    public RadioButton openRadio;
    public RadioButton closeRadio;

    public boolean busy = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_single_digit);
        ratesHelper = new SessionManager(this);
        SessionManager profile = ratesHelper;

        Intent intent = getIntent();
        marketId   = intent.getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");
        closeTime  = getIntent().getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";
        minBid  = getIntent().getIntExtra("mumin_bid_all", 1);
        // The maximum comes from the "mumax_bid_ank" extra, while the minimum uses the shared
        // "mumin_bid_all" key.
        maxBid  = getIntent().getIntExtra("mumax_bid_ank", 0);

        initViews();

        TextView tvTitle = findViewById(R.id.tvGameTitle);
        if (tvTitle != null) tvTitle.setText(marketName);

        totalView  = findViewById(R.id.tvTotalAmount);
        balanceView = findViewById(R.id.tvBalance);
        submitButton = findViewById(R.id.btnSubmit);
        openRadio  = findViewById(R.id.rbOpen);
        closeRadio = findViewById(R.id.rbClose);

        balanceView.setText("₹" + profile.getBalance());

        // Info row: show bet range
        TextView tvInfo = findViewById(R.id.tvInfo);
        if (tvInfo != null) {
            // With minBid 10 and maxBid 500 the row reads "Bet amount: ₹10 – ₹500"; with maxBid 0
            // the profile limit takes the place of 500.
            int maxDisplay = maxBid > 0 ? maxBid : profile.getMaxSingleBid();
            tvInfo.setText("ⓘ  Bet amount: ₹" + minBid + " – ₹" + maxDisplay);
        }

        // Bet type radio buttons
        int betTypeStatus = getIntent().getIntExtra("bettype_status", 1);
        // Status 0 hides Open and preselects Close, so only Close can be chosen; a missing extra
        // defaults to 1, which shows Open and preselects it.
        if (betTypeStatus == 0) {
            openRadio.setVisibility(View.GONE);
            closeRadio.setChecked(true);
        } else {
            openRadio.setVisibility(View.VISIBLE);
            openRadio.setChecked(true);
        }

        // Build 0-9 grid
        GridLayout grid = findViewById(R.id.digitsGrid);
        float density   = getResources().getDisplayMetrics().density;
        // Converts 4 dp to pixels; at density 2.0 the margin is 8 px on every side of each cell.
        int margin      = (int)(4 * density);

        for (int i = 0; i <= 9; i++) {
            final String hint     = String.valueOf(i);

            // Cell container
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(android.view.Gravity.CENTER);

            GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
            // Each cell is 64 dp wide, which leaves room for the 60 dp by 36 dp input placed
            // inside it.
            cellParams.width  = (int)(64 * density);
            cellParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            cellParams.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(cellParams);

            // Digit label
            TextView label = new TextView(this);
            label.setText(hint);
            label.setGravity(android.view.Gravity.CENTER);
            label.setTextSize(13f);
            cell.addView(label);

            // Input field
            EditText inp = new EditText(this);
            inp.setInputType(InputType.TYPE_CLASS_NUMBER);
            inp.setHint("");
            inp.setTextSize(14f);
            inp.setTypeface(null, android.graphics.Typeface.BOLD);
            inp.setGravity(android.view.Gravity.CENTER);
            inp.setBackground(getResources().getDrawable(
                    R.drawable.bg_yellow_input, null));

            LinearLayout.LayoutParams inpParams = new LinearLayout.LayoutParams(
                    (int)(60 * density), (int)(36 * density));
            inp.setLayoutParams(inpParams);
            // The array slot is set before the watcher is attached, so every position 0 to 9 holds
            // its field once the loop ends.
            digitInputs[i] = inp;

            // Each of the ten fields gets its own TotalTextWatcher instance, bound to this
            // activity and created with the argument 1.
            inp.addTextChangedListener(new TotalTextWatcher(this, 1));

            cell.addView(inp);
            grid.addView(cell);
        }

        // Submit button
        submitButton.setOnClickListener(new ScreenClickListener(6, this));
    }
}
