/*
 * Half Sangam bet entry screen. onCreate reads the market and bid limits and closes immediately
 * when bettype_status is 0. Otherwise it finds its views, fills two digit spinners with 0 to 9,
 * sets the starting open/close mode, and attaches a mode listener, three text watchers and a
 * submit listener. The number list is fetched last, with a callback that holds this activity.
 * updateHintVisibility checks any field against the single shared numberList, so both number
 * fields are validated against the same list.
 */
package com.soldalio.app.ui.betting.mumbai;

import app.ui.action.BaseActivity;
import app.ui.action.ScreenClickListener;

import app.betting.listeners.RadioModeListener;

import betting.HalfSangamHintWatcher;
import betting.HalfSangamResponseCallback;

import session.SessionManager;

import network.ApiClient;

import com.soldalio.app.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Half Sangam bet entry screen with open / close digit selection.
 */
public class MumbaiHalfSangamActivity extends BaseActivity {

    // ── View fields ───────────────────────────────────────────────────────────
    public RadioGroup        typeGroup;
    public RadioButton       openRadio;
    public RadioButton       closeRadio;
    public LinearLayout      openLayout;
    public LinearLayout      closeLayout;
    public Spinner           firstDigitSpinner;
    public Spinner           secondDigitSpinner;
    public AutoCompleteTextView secondNumberField;
    public AutoCompleteTextView firstNumberField;
    public EditText          amountField;
    public TextView          firstHintView;
    public TextView          secondHintView;
    public TextView          totalView;
    public Button            submitButton;

    // ── Logic ─────────────────────────────────────────────────────────────────
    public SessionManager bettingHelper;
    /**
     * The only list on this screen. updateHintVisibility reads it for both number fields, and
     * while it is empty every hint stays hidden.
     */
    public final ArrayList<String> numberList = new ArrayList<>();

    // ── Bid config ────────────────────────────────────────────────────────────
    public int    minBid       = 1;
    public int    maxSangamBid = 0;
    /**
     * Kept as a field, unlike on the Full Sangam and Jodi screens, where the status stays local to
     * onCreate.
     */
    public int    betTypeStatus;
    public boolean bidInProgress = false;

    // ── Intent extras ─────────────────────────────────────────────────────────
    public int    marketId;
    public String marketName;
    public String closeTime = "";

    // Shows the hint when a complete entry is not in the loaded list
    public static void updateHintVisibility(MumbaiHalfSangamActivity activity, String value, TextView hintView) {
        // Only an entry of three or more characters can show the hint. For example, with
        // numberList ["128"], "128" and "12" leave it hidden while "129" shows it.
        if (value.length() >= 3) {
            ArrayList<String> list = activity.numberList;
            if (!list.isEmpty() && !list.contains(value)) {
                hintView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached for short entries, an empty list or a match, so a hint shown earlier is cleared
        // once the text no longer qualifies.
        hintView.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_half_sangam);

        bettingHelper = new SessionManager(this);

        marketId      = getIntent().getIntExtra("market_id", 0);
        marketName    = getIntent().getStringExtra("market_name");
        closeTime     = getIntent().getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";
        betTypeStatus = getIntent().getIntExtra("bettype_status", 1);
        minBid        = getIntent().getIntExtra("mumin_bid_all", 1);
        // A value of 0 here means no screen limit was passed, and the range label then uses the
        // session's getMaxBid.
        maxSangamBid  = getIntent().getIntExtra("mumax_bid_sangam", 0);

        if (betTypeStatus == 0) {
            // Half Sangam needs open time; show warning and finish
            Toast.makeText(this, "Half Sangam is only available during Open time!", Toast.LENGTH_LONG).show();
            finish();
            // The return keeps onCreate from finding views and attaching listeners after finish
            // has been requested.
            return;
        }

        initViews();

        TextView tvMarketNameTitle = findViewById(R.id.tvMarketNameTitle);
        if (tvMarketNameTitle != null) tvMarketNameTitle.setText(marketName);

        // Set bet amount range label: "ⓘ  Bet amount: ₹min – ₹max"
        TextView tvBetRange = findViewById(R.id.tvBetRange);
        if (tvBetRange != null) {
            // For example, a minimum of 10 with a limit of 0 shows ₹10 followed by whatever
            // getMaxBid returns, while a limit of 2000 shows ₹10 – ₹2000.
            int maxRange = maxSangamBid > 0 ? maxSangamBid : bettingHelper.getMaxBid();
            tvBetRange.setText("ⓘ  Bet amount: ₹" + minBid + " – ₹" + maxRange);
        }

        // Find all views from layout
        typeGroup         = findViewById(R.id.alphaRg);
        openRadio         = findViewById(R.id.roAlpha);
        closeRadio        = findViewById(R.id.roCloseMode);
        openLayout        = findViewById(R.id.llOpenMode);
        closeLayout       = findViewById(R.id.llCloseMode);
        firstDigitSpinner  = findViewById(R.id.spAlphaDigit);
        secondDigitSpinner = findViewById(R.id.spCloseDigit);
        secondNumberField  = findViewById(R.id.second_number);
        firstNumberField   = findViewById(R.id.first_number);
        amountField        = findViewById(R.id.bs);
        firstHintView      = findViewById(R.id.tvChkFirstDashamHalfSangam);
        secondHintView     = findViewById(R.id.tvError);
        totalView          = findViewById(R.id.tvBidPoint);
        submitButton       = findViewById(R.id.btn_submit_form_main);

        // Set dropdown anchors
        firstNumberField.setDropDownAnchor(R.id.first_number);
        secondNumberField.setDropDownAnchor(R.id.second_number);

        // Populate digit spinners 0-9
        String[] digits = {"0","1","2","3","4","5","6","7","8","9"};
        ArrayAdapter<String> digitAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, digits);
        digitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        firstDigitSpinner.setAdapter(digitAdapter);
        // Each spinner gets its own ArrayAdapter built over the same digits array.
        ArrayAdapter<String> secondDigitAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, digits);
        secondDigitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondDigitSpinner.setAdapter(secondDigitAdapter);

        // Set initial radio and visibility based on betTypeStatus
        if (betTypeStatus == 0) {
            openRadio.setVisibility(View.GONE);
            closeRadio.setChecked(true);
            openLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            openRadio.setVisibility(View.VISIBLE);
            // setChecked runs here, before the group listener is attached below, so this first
            // selection is not reported to RadioModeListener.
            openRadio.setChecked(true);
            openLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        }

        typeGroup.setOnCheckedChangeListener(new RadioModeListener(this, 1));

        // The watcher indexes run in the opposite order to the Full Sangam screen: 0 goes to the
        // second number field and 1 to the first. The amount field takes 2 on both screens.
        secondNumberField.addTextChangedListener(new HalfSangamHintWatcher(this, 0));
        firstNumberField.addTextChangedListener(new HalfSangamHintWatcher(this, 1));
        amountField.addTextChangedListener(new HalfSangamHintWatcher(this, 2));

        // The integer here is 3, while Full Sangam passes 2, Jodi 4 and the panna screen 5.
        submitButton.setOnClickListener(new ScreenClickListener(3, this));

        // Fetch number list
        enqueueCall(ApiClient.getService().getHalfSangamList(), new HalfSangamResponseCallback(this));
    }
}
