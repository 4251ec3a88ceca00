/*
 * Full Sangam bet entry screen. onCreate reads the market and bid limits from the launching intent
 * and leaves at once when bettype_status is 0. Otherwise it finds the two number fields, the
 * amount field, the hint views, the total and the submit button, and wires watchers and a click
 * listener to them. The number list is requested last through enqueueCall, with a callback that
 * holds this activity. updateHintVisibility is a static helper that shows or hides one hint view
 * by checking one field's text against one list.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseActivity;
import app.ui.action.ScreenClickListener;

import session.SessionManager;

import betting.SangamHintWatcher;
import betting.BidResponseCallback;

import network.ApiClient;

import com.soldalio.app.R;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Full Sangam bet entry screen.
 */
public class MumbaiFullSangamActivity extends BaseActivity {

    // ── View fields ───────────────────────────────────────────────────────────
    public AutoCompleteTextView firstNumberField;
    public AutoCompleteTextView secondNumberField;
    public TextView firstHintView;
    public TextView secondHintView;
    public EditText amountField;
    public TextView totalView;
    public Button   submitButton;

    // ── Logic ─────────────────────────────────────────────────────────────────
    public SessionManager bettingHelper;
    /**
     * Both lists start empty, and while a list is empty updateHintVisibility keeps the matching
     * hint hidden, so no hint appears before the list is filled.
     */
    public final ArrayList<String> numberList = new ArrayList<>();
    public final ArrayList<String> sangamList = new ArrayList<>();

    // ── Bid config ────────────────────────────────────────────────────────────
    public int    minBid           = 1;
    /**
     * A value of 0 means no per-screen limit was passed, and the range label then falls back to
     * the session's maximum.
     */
    public int    maxSangamBid     = 0;
    public boolean bidInProgress   = false;

    // ── Intent extras ─────────────────────────────────────────────────────────
    public int    marketId;
    public String marketName;
    public String closeTime = "";

    // Shows the hint when a complete entry is not in the loaded list
    public static void updateHintVisibility(MumbaiFullSangamActivity activity, String value,
                                            ArrayList<String> list, TextView hintView) {
        // The hint stays hidden while the entry is shorter than three characters, while the list
        // is empty, or when the entry is in the list. For example, with list ["123"], "12" stays
        // hidden and "124" shows the hint.
        if (value.length() < 3 || list.isEmpty() || list.contains(value)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_full_sangam);

        bettingHelper = new SessionManager(this);

        marketId    = getIntent().getIntExtra("market_id", 0);
        marketName  = getIntent().getStringExtra("market_name");
        closeTime   = getIntent().getStringExtra("market_closetime");
        // getStringExtra gives null when the extra is absent, so null is replaced by an empty
        // string.
        if (closeTime == null) closeTime = "";
        minBid      = getIntent().getIntExtra("mumin_bid_all", 1);
        maxSangamBid = getIntent().getIntExtra("mumax_bid_sangam", 0);

        int typeStatus = getIntent().getIntExtra("bettype_status", 1);
        // The check comes after setContentView but before initViews, so on this path no views are
        // looked up or wired. The return stops the rest of onCreate once finish is requested.
        if (typeStatus == 0) {
            Toast.makeText(this, "Full Sangam is only available during Open time!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initViews();

        TextView titleView = findViewById(R.id.tvMarketNameTitle);
        if (titleView != null) titleView.setText(marketName);

        // Set bet amount range label: "ⓘ  Bet amount: ₹min – ₹max"
        TextView tvBetRange = findViewById(R.id.tvBetRange);
        if (tvBetRange != null) {
            // With a minimum of 10 and an intent limit of 5000, the label reads ₹10 – ₹5000. A
            // limit of 0, or an absent extra, uses the session's getMaxBid instead.
            int maxRange = maxSangamBid > 0 ? maxSangamBid : bettingHelper.getMaxBid();
            tvBetRange.setText("ⓘ  Bet amount: ₹" + minBid + " – ₹" + maxRange);
        }

        // Find all views from layout
        firstNumberField  = findViewById(R.id.first_number);
        secondNumberField = findViewById(R.id.second_number);
        amountField       = findViewById(R.id.bs);
        firstHintView     = findViewById(R.id.tvChkFirstDashamHalfSangam);
        secondHintView    = findViewById(R.id.tvError);
        totalView         = findViewById(R.id.tvBidPoint);
        submitButton      = findViewById(R.id.btn_submit_form_main);

        // Set dropdown anchors
        firstNumberField.setDropDownAnchor(R.id.first_number);
        // Each field anchors its suggestion dropdown to itself.
        secondNumberField.setDropDownAnchor(R.id.second_number);

        // One watcher class serves all three inputs, and the second constructor argument, 0, 1 or
        // 2, is what tells the instances apart.
        firstNumberField.addTextChangedListener(new SangamHintWatcher(this, 0));
        secondNumberField.addTextChangedListener(new SangamHintWatcher(this, 1));
        amountField.addTextChangedListener(new SangamHintWatcher(this, 2));

        // The integer given with this activity differs per screen: 2 here, 3 on Half Sangam, 4 on
        // Jodi Digit and 5 on the panna screen.
        submitButton.setOnClickListener(new ScreenClickListener(2, this));

        // Fetch number list
        enqueueCall(ApiClient.getService().getFullSangamList(), new BidResponseCallback(this));
    }
}
