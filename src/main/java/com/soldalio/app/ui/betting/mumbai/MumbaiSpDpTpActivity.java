/*
 * Runs a motor bet screen whose layout depends on the motor_type extra. In sp and dp modes it
 * takes a 4 to 6 digit number; any other value, including a missing extra, gives the all mode,
 * which takes one digit and shows the type checkboxes. It requests the single, double and triple
 * panna lists, handing each request its own callback. addPannaGroup collects matching pannas into
 * selectedPannas, renderPannaList draws those groups as tappable grids, and updateTotal sums their
 * amounts. onBetResponse restores the submit button after each submit and clears the screen only
 * on success.
 */
package com.soldalio.app.ui.betting.mumbai;

import network.ApiClient;

import app.ui.action.BaseActivity;

import app.betting.listeners.BetAmountWatcher;

import app.betting.panna.Bet;
import app.betting.panna.BetClickListener;
import app.betting.panna.DoublePannaCallback;
import app.betting.panna.PannaGroup;
import app.betting.panna.RemoveBetClickListener;
import app.betting.panna.SinglePannaCallback;
import app.betting.panna.TriplePannaCallback;

import session.SessionManager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.BetResponse;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Motor bet screen; the layout follows the motor_type extra (sp, dp or all).
 */
public class MumbaiSpDpTpActivity extends BaseActivity {

    /**
     * Session helper; onCreate reads the fallback maximum panna bid from it.
     */
    public SessionManager ratesHelper;

    public int     marketId;
    public String  marketName;
    /**
     * Defaults to "all" in onCreate, so the switch there never receives null.
     */
    public String  motorType;
    public String  closeTime  = "";
    public int     minBid     = 1;
    /**
     * Zero means no limit came from the intent, and the info row then shows
     * profile.getMaxPannaBid().
     */
    public int     maxBid     = 0;

    public TextView      titleView;
    public EditText      digitInput;
    public EditText      amountInput;
    /** The "all" mode type boxes, read by BetClickListener. */
    public CheckBox      dpCheck, spCheck, tpCheck;
    /**
     * Holds the type checkboxes; visible only in all mode.
     */
    public LinearLayout  motorSection;
    public LinearLayout  pannaListContainer;
    public TextView      totalView;
    public Button        createButton;
    public Button        submitButton;
    public RadioButton   openRadio;
    public RadioButton   closeRadio;

    /**
     * Cleared by onBetResponse whatever the outcome.
     */
    public boolean busy = false;

    /**
     * Panna pools, one for each list request started at the end of onCreate; each stays empty
     * until its request's callback fills it.
     */
    public final ArrayList<String> singlePannas = new ArrayList<>();
    public final ArrayList<String> doublePannas = new ArrayList<>();
    public final ArrayList<String> triplePannas = new ArrayList<>();

    /**
     * Groups currently on screen, in insertion order; renderPannaList and updateTotal both walk
     * this list.
     */
    public final ArrayList<PannaGroup> selectedPannas = new ArrayList<>();
    /**
     * Always recomputed from scratch by updateTotal rather than adjusted step by step.
     */
    public long totalAmount = 0;

    // Briefly acquires the activity's monitor
    public static void lock(MumbaiSpDpTpActivity activity) {
        // The empty block waits until no other thread holds the activity's monitor and then
        // releases it straight away.
        synchronized (activity) {}
    }

    /**
     * busy and the submit button are reset first on every outcome, so a failed submit can be
     * retried. Only a body with status "success" clears the inputs, groups, total and table, and
     * shows Create again.
     * Otherwise the server message is shown, or a generic string when the body or message is
     * missing, and "Error: 1000" is shown as "Low Balance".
     */
    public static void onBetResponse(MumbaiSpDpTpActivity activity, Response response) {
        activity.busy = false;
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText("\u2714 Submit");
        // Success needs all three checks to pass: an HTTP success code, a non-null body, and a
        // status exactly equal to "success", with case counting.
        if (response.isSuccessful() && response.body() != null
                && "success".equals(((BetResponse) response.body()).status)) {
            activity.showSuccess("Bet Placed Successfully!");
            activity.refreshBalance();
            activity.digitInput.setText("");
            activity.amountInput.setText("");
            activity.selectedPannas.clear();
            activity.totalAmount = 0;
            // Removing the table's views together with clearing selectedPannas leaves the list and
            // the display empty at the same moment.
            activity.pannaListContainer.removeAllViews();
            activity.totalView.setText("₹ 0");
            activity.createButton.setVisibility(View.VISIBLE);
        } else {
            String message;
            if (response.body() != null && ((BetResponse) response.body()).message != null) {
                message = ((BetResponse) response.body()).message;
            } else {
                message = activity.getString(R.string.something_went_wrong);
            }
            // A message of "Error: 1000" is shown as "Low Balance"; any other text, for example
            // "Market closed", is shown unchanged.
            activity.showToast("Error: 1000".equals(message) ? "Low Balance" : message);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbai_sp_dp_tp);
        ratesHelper = new SessionManager(this);
        SessionManager profile = ratesHelper;

        marketId   = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");
        motorType  = getIntent().getStringExtra("motor_type");
        if (motorType == null) motorType = "all";
        closeTime = getIntent().getStringExtra("market_closetime");
        if (closeTime == null) closeTime = "";
        minBid  = getIntent().getIntExtra("mumin_bid_all", 1);
        // The maximum comes from "mumax_bid_panna", unlike the single-digit screen, which uses the
        // ank key.
        maxBid  = getIntent().getIntExtra("mumax_bid_panna", 0);
        if ("sp".equals(motorType)) {
        } else if ("dp".equals(motorType)) {
        }
        // Runs before the lookups below, as the other betting screens do.
        initViews();

        titleView          = findViewById(R.id.tvMotorTitle);
        digitInput         = findViewById(R.id.etDigit1);
        amountInput        = findViewById(R.id.etDigit2);
        // The checkboxes map to layout ids whose names differ from the fields: dpCheck to
        // chkSangam, spCheck to chkSangamRev, tpCheck to cbLandaList. A change to either side must
        // keep this mapping.
        dpCheck          = findViewById(R.id.chkSangam);
        spCheck          = findViewById(R.id.chkSangamRev);
        tpCheck        = findViewById(R.id.cbLandaList);
        motorSection       = findViewById(R.id.landaListSection);
        pannaListContainer = findViewById(R.id.betTable);
        totalView          = findViewById(R.id.tvTotalAmount);
        createButton       = findViewById(R.id.btnCreate);
        submitButton       = findViewById(R.id.btnSubmit);
        openRadio          = findViewById(R.id.rbOpen);
        closeRadio         = findViewById(R.id.rbClose);

        int betTypeStatus = getIntent().getIntExtra("bettype_status", 1);
        // Status 0 leaves Close as the only choice; a missing extra defaults to 1 and preselects
        // Open.
        if (betTypeStatus == 0) {
            openRadio.setVisibility(View.GONE);
            closeRadio.setChecked(true);
        } else {
            openRadio.setVisibility(View.VISIBLE);
            openRadio.setChecked(true);
        }

        TextView tvTitle = findViewById(R.id.tvGameTitle);
        if (tvTitle != null) tvTitle.setText(marketName);

        TextView tvInfo = findViewById(R.id.tvInfo);
        if (tvInfo != null) {
            int maxDisplay = maxBid > 0 ? maxBid : profile.getMaxPannaBid();
            tvInfo.setText("ⓘ  Bet amount: ₹" + minBid + " – ₹" + maxDisplay);
        }

        // Only the exact strings "sp" and "dp" get their own layouts; any other value falls
        // through to the all layout.
        switch (motorType) {
            case "sp":
                titleView.setText("SP Motor");
                createButton.setText("Create SP Motor");
                motorSection.setVisibility(View.GONE);
                digitInput.setHint("4-6 digits");
                digitInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The filter caps the input at 6 characters; the lower bound of 4 in the hint is
                // not checked here.
                digitInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
                break;
            case "dp":
                titleView.setText("DP Motor");
                createButton.setText("Create DP Motor");
                motorSection.setVisibility(View.GONE);
                digitInput.setHint("4-6 digits");
                digitInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                digitInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
                break;
            default:
                titleView.setText("SP/DP/TP Motor");
                createButton.setText("Create");
                motorSection.setVisibility(View.VISIBLE);
                digitInput.setHint("0-9");
                digitInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // A length of 1 limits the input to a single digit, 0 to 9.
                digitInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(1) });
                break;
        }

        // The duplicate-digit watcher is attached only in sp and dp modes.
        if ("sp".equals(motorType) || "dp".equals(motorType)) {
            digitInput.addTextChangedListener(new BetAmountWatcher(this));
        }

        // The same listener class handles both buttons: argument 0 for Create and 1 for Submit.
        createButton.setOnClickListener(new BetClickListener(this, 0));
        submitButton.setOnClickListener(new BetClickListener(this, 1));

        // Fetch panna lists
        this.enqueueCall(ApiClient.getApi().getSinglePannaList(), new SinglePannaCallback(this));
        this.enqueueCall(ApiClient.getApi().getDoublePannaList(), new DoublePannaCallback(this));
        this.enqueueCall(ApiClient.getApi().getTriplePannaList(), new TriplePannaCallback(this));
    }

    // ── Panna group builder ──────────────────────────────────────────────────
    public final void addPannaGroup(String title, String gameName, int gameId,
                                ArrayList<String> pool, int targetSum, long amount) {
        // Keeps only the 3-character entries whose digit sum, taken modulo 10, equals targetSum,
        // and gives each one the same amount. For example, "123" sums to 6 and matches target 6,
        // while "578" sums to 20 and matches target 0.
        PannaGroup group = new PannaGroup(title, gameId, gameName);
        for (String pannaStr : pool) {
            if (pannaStr.length() != 3) continue;
            try {
                if ((Character.getNumericValue(pannaStr.charAt(0))
                        + Character.getNumericValue(pannaStr.charAt(1))
                        + Character.getNumericValue(pannaStr.charAt(2))) % 10 == targetSum) {
                    group.bets.add(new Bet(pannaStr, amount));
                }
            } catch (Exception ignored) {}
        }
        // A group with no matches is dropped, so selectedPannas never holds an empty group.
        if (!group.bets.isEmpty()) selectedPannas.add(group);
    }

    public final void updateTotal() {
        // For example, one group of three 10-rupee bets and another of two 20-rupee bets give 70,
        // shown as "₹ 70".
        totalAmount = 0;
        for (PannaGroup g : selectedPannas)
            for (Bet b : g.bets)
                totalAmount += b.amount;
        totalView.setText("₹ " + totalAmount);
    }

    public final void renderPannaList() {
        // With no groups left, the table is cleared, Create is shown again and the total falls
        // back to zero.
        if (selectedPannas.isEmpty()) {
            pannaListContainer.removeAllViews();
            createButton.setVisibility(View.VISIBLE);
            updateTotal();
            return;
        }
        // Create stays hidden while any group exists. It returns when the list empties here or
        // after a successful submit.
        createButton.setVisibility(View.GONE);
        // The whole table is rebuilt on every call, so views always match selectedPannas after a
        // removal.
        pannaListContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;

        for (PannaGroup g : selectedPannas) {
            // Header rows are drawn only in all mode; in sp and dp modes the grids follow one
            // another without titles.
            if ("all".equals(motorType)) {
                TextView hdr = new TextView(this);
                hdr.setText(g.title + " - " + g.subtitle);
                hdr.setTextSize(12f);
                hdr.setTypeface(null, android.graphics.Typeface.BOLD);
                hdr.setTextColor(Color.WHITE);
                hdr.setGravity(android.view.Gravity.CENTER);
                int pad = (int)(12 * density);
                int padV = (int)(6 * density);
                hdr.setPadding(pad, padV, pad, padV);
                hdr.setBackground(getResources().getDrawable(R.drawable.bg_panel_dark, null));
                LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hp.setMargins(0, (int)(8 * density), 0, (int)(4 * density));
                hdr.setLayoutParams(hp);
                pannaListContainer.addView(hdr);
            }

            GridLayout grid = new GridLayout(this);
            grid.setColumnCount(4);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            grid.setLayoutParams(gridParams);

            for (int i = 0; i < g.bets.size(); i++) {
                Bet bet = g.bets.get(i);
                LinearLayout cell = new LinearLayout(this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(android.view.Gravity.CENTER);
                int ip = (int)(4 * density);
                int ipv = (int)(6 * density);
                cell.setPadding(ip, ipv, ip, ipv);
                cell.setBackground(getResources().getDrawable(R.drawable.bg_yellow_input, null));

                GridLayout.LayoutParams gp = new GridLayout.LayoutParams();
                // A width of 0 combined with a column weight of 1 makes the four columns share the
                // row width equally.
                gp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                gp.width = 0;
                int mg = (int)(2 * density);
                gp.setMargins(mg, mg, mg, mg);
                cell.setLayoutParams(gp);

                TextView number = new TextView(this);
                number.setText(bet.number);
                number.setGravity(android.view.Gravity.CENTER);
                number.setTextSize(11f);
                number.setTypeface(null, android.graphics.Typeface.BOLD);
                number.setTextColor(0xFF333333);
                cell.addView(number);

                TextView amt = new TextView(this);
                amt.setText(String.valueOf(bet.amount));
                amt.setGravity(android.view.Gravity.CENTER);
                amt.setTextSize(11f);
                amt.setTextColor(0xFF22C55E);
                cell.addView(amt);

                // Tapping a cell passes its group and bet to RemoveBetClickListener.
                cell.setOnClickListener(new RemoveBetClickListener(this, g, bet));
                grid.addView(cell);
            }
            pannaListContainer.addView(grid);
        }
        // Recomputes the total after each render so the displayed sum matches the groups shown.
        updateTotal();
    }

    public final void showToast(String msg) { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show(); }

}
