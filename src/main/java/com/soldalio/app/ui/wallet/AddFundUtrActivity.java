/*
 * A deposit form with an amount field, prefilled from the Intent, and a reference field limited to
 * 25 characters and filtered by an InputCharFilter tagged 4. The submit button is handed to a
 * ScreenClickListener tagged 12 that holds this activity.
 */
package com.soldalio.app.ui.wallet;

import app.ui.action.BaseActivity;
import app.ui.action.ScreenClickListener;

import app.login.InputCharFilter;

import session.SessionManager;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;

import com.soldalio.app.R;
import com.google.android.material.textfield.TextInputEditText;

public class AddFundUtrActivity extends BaseActivity {

    public SessionManager session;

    public TextInputEditText amountInput, utrInput;
    public Button submitButton;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund_utr);

        session = new SessionManager(this);

        initViews();

        amountInput = findViewById(R.id.input_amount);
        utrInput = findViewById(R.id.input_remarks);
        submitButton = findViewById(R.id.btn_cancel);

        String amount = getIntent().getStringExtra("amount");
        // Prefills the amount only when both the extra and the field exist.
        if (amount != null && amountInput != null) amountInput.setText(amount);

        // setFilters replaces any filters already on the field, including a maxLength set in the
        // layout, so the limit of 25 set here is the one that applies.
        if (utrInput != null)
            utrInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(25),
                    new InputCharFilter(4)
            });

        if (submitButton != null) submitButton.setOnClickListener(new ScreenClickListener(12, this));
    }



}
