/*
 * Jodi Digit bet entry: a grid of 100 cells, one per two-digit number from 00 to 99, each pairing
 * a label with its own numeric amount field. onCreate reads the market and bid limits and leaves
 * when bettype_status is 0. Otherwise it shows the session balance and the bet range, then builds
 * every cell in code. Each amount field is kept in digitInputs at the index of its number and
 * given a BetAmountWatcher. Submission goes through a ScreenClickListener built with 4 and this
 * activity.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseActivity;
import app.ui.action.ScreenClickListener;

import app.betting.listeners.BetAmountWatcher;

import session.SessionManager;

import com.soldalio.app.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Jodi Digit activity.
 * Has a grid of 100 number cells (00–99), each with an amount EditText.
 */
public class MumbaiJodiDigitActivity extends BaseActivity {

    // ── View fields ───────────────────────────────────────────────────────────
    public TextView totalView;
    public TextView balanceView;
    public Button submitButton;
    /**
     * Slot n holds the amount field for number n, so digitInputs[42] belongs to the cell labelled
     * "42". The slots are filled by the loop in onCreate.
     */
    public final EditText[] digitInputs = new EditText[100];

    // ── Logic ─────────────────────────────────────────────────────────────────
    public SessionManager bettingHelper;

    // ── Bid config ────────────────────────────────────────────────────────────
    public int    minBid        = 1;
    /**
     * A value of 0 means no limit came with the intent, and the range label then takes the
     * session's getMaxJodiBid.
     */
    public int    maxJodiBid    = 0;
    public boolean bidInProgress = false;

    // ── Intent extras ─────────────────────────────────────────────────────────
    public int    marketId;
    public String marketName;
    public String closeTime = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_jodi_digit);

        bettingHelper = new SessionManager(this);

        marketId   = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");
        closeTime  = getIntent().getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";
        int typeStatus = getIntent().getIntExtra("bettype_status", 1);
        minBid         = getIntent().getIntExtra("mumin_bid_all", 1);
        maxJodiBid     = getIntent().getIntExtra("mumax_bid_jodi", 0);

        // Jodi digit is only playable in open mode
        if (typeStatus == 0) {
            Toast.makeText(this, "Jodi Digit is only available during Open time!", Toast.LENGTH_LONG).show();
            finish();
            // Leaving before initViews means the grid is never built on this path.
            return;
        }

        initViews();

        TextView titleView = findViewById(R.id.tvMarketNameTitle);
        if (titleView != null) titleView.setText(marketName);

        totalView    = findViewById(R.id.tvBidPoint);
        balanceView  = findViewById(R.id.tvBalC);
        submitButton = findViewById(R.id.btn_submit_form_main);

        // Shows the session's stored balance once, when the screen is created.
        balanceView.setText("₹" + bettingHelper.getBalance());

        // Set bet amount range label
        TextView tvBetRange = findViewById(R.id.tvBetRange);
        if (tvBetRange != null) {
            // With a minimum of 5 and an intent limit of 0, the label shows ₹5 up to
            // getMaxJodiBid. A limit of 1000 shows ₹5 – ₹1000.
            int maxRange = maxJodiBid > 0 ? maxJodiBid : bettingHelper.getMaxJodiBid();
            tvBetRange.setText("ⓘ  Bet amount: ₹" + minBid + " – ₹" + maxRange);
        }

        // Dynamically populate the 100-cell digit grid
        GridLayout gridDigits = findViewById(R.id.gridDigits);
        // Sizes are given in dp and converted to pixels by the screen density. At density 3.0, the
        // margin becomes 6 px, the padding 12 px and the input height 108 px.
        float density   = getResources().getDisplayMetrics().density;
        int cellMarginPx  = (int)(2 * density);
        int cellPaddingPx = (int)(4 * density);

        for (int i = 0; i < 100; i++) {
            // Cell container
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
            // A width of 0 with column weight 1 makes every cell take an equal share of the row's
            // width.
            cellParams.width  = 0;
            cellParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            cellParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            cellParams.setMargins(cellMarginPx, cellMarginPx, cellMarginPx, cellMarginPx);
            cell.setLayoutParams(cellParams);

            // Digit label  "00", "01" …
            TextView tvDigitCell = new TextView(this);
            // %02d pads single digits, so 7 shows as "07" and matches the two-digit jodi number.
            tvDigitCell.setText(String.format("%02d", i));
            tvDigitCell.setGravity(Gravity.CENTER);
            tvDigitCell.setTextSize(12);
            tvDigitCell.setPadding(0, cellPaddingPx, 0, cellPaddingPx);
            tvDigitCell.setTextColor(getResources().getColor(R.color.md_theme_onSurface, null));
            tvDigitCell.setBackgroundResource(R.drawable.number_cell_border);

            // Amount input
            EditText etJodiDigit = new EditText(this);
            // The number input type keeps the keyboard numeric for amounts.
            etJodiDigit.setInputType(InputType.TYPE_CLASS_NUMBER);
            etJodiDigit.setHint("");
            etJodiDigit.setTextSize(13);
            etJodiDigit.setTypeface(null, Typeface.BOLD);
            etJodiDigit.setGravity(Gravity.CENTER);
            etJodiDigit.setBackgroundResource(R.drawable.number_input_border);
            etJodiDigit.setTextColor(Color.RED);
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)(36 * density));
            etJodiDigit.setLayoutParams(inputParams);
            etJodiDigit.setPadding(2, 0, 2, 0);
            digitInputs[i] = etJodiDigit;

            // Each field gets its own watcher that holds both this activity and the field. The
            // value 2 is the same for all 100 cells.
            etJodiDigit.addTextChangedListener(new BetAmountWatcher(this, etJodiDigit, 2));

            cell.addView(tvDigitCell);
            cell.addView(etJodiDigit);
            gridDigits.addView(cell);
        }

        // The integer here is 4, while the other bet screens pass 2, 3 and 5.
        submitButton.setOnClickListener(new ScreenClickListener(4, this));
    }
}
