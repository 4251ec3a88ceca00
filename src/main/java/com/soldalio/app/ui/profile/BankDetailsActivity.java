/*
 * Shows a bank-account form, fills it from intent extras, and then asks the server for the
 * member's profile, handing the response to BankDetailsCallback. When the intent already carries
 * an account number, the form is treated as saved: every input and the submit button are disabled
 * and the details layout is shown. Taps on submit go to ScreenClickListener with code 8 and this
 * activity. The public views and flags are reachable by those helpers, since each receives this
 * activity.
 */
package com.soldalio.app.ui.profile;

import network.ApiClient;
import session.SessionManager;
import app.ui.action.ScreenClickListener;
import app.ui.action.BaseActivity;
import util.AmountFormatter;
import profile.BankDetailsCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldalio.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

public class BankDetailsActivity extends BaseActivity {

    public SessionManager sessionManager;
    public TextInputEditText holderNameInput, accountNoInput, ifscInput, bankNameInput, branchNameInput;
    public Button submitButton;
    public LinearLayout detailsLayout;
    /**
     * Set to true only when the intent carried a non-empty account number; otherwise it stays
     * false.
     */
    public boolean hasSavedDetails = false;
    /**
     * Starts false and is never changed within this class.
     */
    public boolean isSubmitting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        sessionManager = new SessionManager(this);
        initViews();

        holderNameInput = findViewById(R.id.et_holder_name);
        accountNoInput = findViewById(R.id.et_account_no);
        ifscInput = findViewById(R.id.et_ifsc_code);
        bankNameInput = findViewById(R.id.et_bank_name);
        branchNameInput = findViewById(R.id.et_branch_name);
        submitButton = findViewById(R.id.btn_submit);
        detailsLayout = findViewById(R.id.details_layout);

        submitButton.setOnClickListener(new ScreenClickListener(8, this));

        // Prefill from intent
        String holderName = getIntent().getStringExtra("ac_holder_name");
        String accountNo = getIntent().getStringExtra("account_no");
        String ifscCode = getIntent().getStringExtra("ifsc_code");
        String bankName = getIntent().getStringExtra("bank_name");
        String branchName = getIntent().getStringExtra("branch_name");

        // Each input is overwritten only by a non-null, non-empty extra, so a missing extra leaves
        // the layout's own text in place.
        if (holderName != null && !holderName.isEmpty()) holderNameInput.setText(holderName);
        if (accountNo != null && !accountNo.isEmpty()) accountNoInput.setText(accountNo);
        if (ifscCode != null && !ifscCode.isEmpty()) ifscInput.setText(ifscCode);
        if (bankName != null && !bankName.isEmpty()) bankNameInput.setText(bankName);
        if (branchName != null && !branchName.isEmpty()) branchNameInput.setText(branchName);

        // The account number alone decides the locked state. For example, extras with a holder
        // name but no account_no leave every field editable.
        if (accountNo != null && !accountNo.isEmpty()) {
            hasSavedDetails = true;
            detailsLayout.setVisibility(View.VISIBLE);
            holderNameInput.setEnabled(false);
            accountNoInput.setEnabled(false);
            ifscInput.setEnabled(false);
            bankNameInput.setEnabled(false);
            branchNameInput.setEnabled(false);
            submitButton.setEnabled(false);
        }

        // Fresh data fetch from API
        JsonObject body = new JsonObject();
        // The body carries member_id, added through AmountFormatter, plus the auth token. The
        // request is sent whether or not the form was prefilled.
        AmountFormatter.addMemberId(sessionManager, body, "member_id");
        body.addProperty("auth_token", sessionManager.getAuthToken());
        enqueueCall(ApiClient.getInstance().getProfile(body), new BankDetailsCallback(this));
    }
}
