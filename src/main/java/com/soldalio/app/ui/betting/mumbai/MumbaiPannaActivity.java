/*
 * Panna bet entry shared by the panna game types, chosen by the panna_type extra, which defaults
 * to single. onCreate reads the market and bid limits, sets the open/close radio from
 * bettype_status, titles the screen from the type, and requests the matching list with a
 * PannaResponseCallback holding this activity. amountByNumber maps each number to its amount
 * field, and updateTotal sums those fields into totalView. updateTotal therefore depends on that
 * map and totalView being set first.
 */
package com.soldalio.app.ui.betting.mumbai;

import util.AmountFormatter;

import network.ApiClient;

import app.ui.action.BaseActivity;
import app.ui.action.ScreenClickListener;

import betting.PannaResponseCallback;

import session.SessionManager;

import com.soldalio.app.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shared activity for Single / Double / Triple Panna.
 * Fetches the panna list for the selected type from the API.
 * Users enter bid amount for each panna number.
 */
public class MumbaiPannaActivity extends BaseActivity {

    // ── View fields ───────────────────────────────────────────────────────────
    public LinearLayout panelLayout;
    public TextView     totalView;
    public TextView     marketNameView;
    public TextView     pannaTitleView;
    public TextView     noteView;
    public Button       submitButton;
    public RadioButton  openRadio;
    public RadioButton  closeRadio;

    // ── State ─────────────────────────────────────────────────────────────────
    public SessionManager bettingHelper;
    /**
     * Keyed by number text. updateTotal iterates its values, so only fields placed in this map
     * count toward the total.
     */
    public final HashMap<String, EditText> amountByNumber = new HashMap<>();

    // ── Bid config ────────────────────────────────────────────────────────────
    public int    minBid         = 1;
    public int    maxPannaBid    = 0;
    public String pannaType;
    public boolean bidInProgress = false;

    // ── Intent extras ─────────────────────────────────────────────────────────
    public int    marketId;
    public String marketName;
    public String closeTime = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_panna);

        bettingHelper = new SessionManager(this);

        marketId     = getIntent().getIntExtra("market_id", 0);
        marketName   = getIntent().getStringExtra("market_name");
        closeTime    = getIntent().getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";
        pannaType    = getIntent().getStringExtra("panna_type");
        // An absent type falls back to single, which also selects the single list below.
        if (pannaType == null) pannaType = "single";
        minBid       = getIntent().getIntExtra("mumin_bid_all", 1);
        // A value of 0 means no limit came with the intent, and the note then shows the session's
        // getMaxPannaBid.
        maxPannaBid  = getIntent().getIntExtra("mumax_bid_panna", 0);
        pannaType.substring(0, 1).toUpperCase();
        pannaType.substring(1);

        initViews();

        panelLayout      = findViewById(R.id.panel_open);
        totalView        = findViewById(R.id.tvBidPoint);
        marketNameView   = findViewById(R.id.tvMarketNameTitle);
        pannaTitleView   = findViewById(R.id.tvGameName);
        noteView         = findViewById(R.id.tvBetRange);
        submitButton     = findViewById(R.id.btn_submit_form_main);
        openRadio        = (RadioButton) findViewById(R.id.roAlpha);
        closeRadio       = (RadioButton) findViewById(R.id.roCloseMode);

        // Set radio button based on betType status
        int betTypeStatus = getIntent().getIntExtra("bettype_status", 1);
        // bettypestatus: 1 = open and close both, bettypestatus: 0 = only close
        if(betTypeStatus == 0){
            openRadio.setVisibility(View.GONE);
            closeRadio.setChecked(true);
        }else{
            openRadio.setVisibility(View.VISIBLE);
            openRadio.setChecked(true);
        }

        marketNameView.setText(marketName);
        // Capitalises the first letter, so "double" becomes "Double Panna".
        pannaTitleView.setText(pannaType.substring(0, 1).toUpperCase()
                + pannaType.substring(1) + " Panna");
        noteView.setText(maxPannaBid > 0
                ? ("Note: Min ₹" + minBid + " and Max ₹" + maxPannaBid + ".")
                : ("Note: Min ₹" + minBid + " and Max ₹" + bettingHelper.getMaxPannaBid() + "."));

        // Fetch panna list from backend based on type
        switch (pannaType) {
            // Only double and triple have their own calls. Any other value, including single,
            // takes the default branch.
            case "double":
                enqueueCall(ApiClient.getService().getDoublePannaList(), new PannaResponseCallback(this));
                break;
            case "triple":
                enqueueCall(ApiClient.getService().getTriplePannaList(), new PannaResponseCallback(this));
                break;
            default:
                enqueueCall(ApiClient.getService().getSinglePannaList(), new PannaResponseCallback(this));
                break;
        }

        submitButton.setOnClickListener(new ScreenClickListener(5, this));
    }

    // ── Total recalculator ────────────────────────────────────────────────────

    public static void updateTotal(MumbaiPannaActivity activity) {
        // Summed as a long so that many large amounts do not wrap an int. With fields holding
        // "10", empty and "25", the total shows ₹35.
        long total = 0;
        for (EditText et : activity.amountByNumber.values()) {
            String val = AmountFormatter.textOf(et);
            // Empty fields add nothing, and text that fails to parse is skipped instead of
            // stopping the sum.
            if (!val.isEmpty()) {
                try { total += Long.parseLong(val); }
                catch (NumberFormatException ignored) {}
            }
        }
        // Writes the total into totalView, which onCreate must already have found before any call.
        activity.totalView.setText("₹" + total);
    }
}
