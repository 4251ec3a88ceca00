/*
 * EMI calculator screen: onCreate inflates the layout and attaches an InsetsListener built with 13
 * to the root. It binds three text inputs (loan amount, interest rate, tenure) and four result
 * views inside a result card. It wires the back and calculate buttons to EmiCalculateListener with
 * indexes 0 and 1. The inputs and results are public fields, so classes given this activity can
 * reach them.
 */
package com.soldalio.app.ui.pending;

import androidx.core.view.ViewCompat;
import insets.InsetsListener;

import app.ui.action.BaseThemeActivity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.soldalio.app.R;

import com.google.android.material.textfield.TextInputEditText;

import app.listeners.EmiCalculateListener;

public class EmiCalculatorActivity extends BaseThemeActivity {

    public TextInputEditText loanAmountInput;
    public TextInputEditText interestRateInput;
    public TextInputEditText tenureInput;

    public CardView resultCard;

    public TextView emiResultView;
    public TextView principalResultView;
    public TextView interestResultView;
    public TextView totalResultView;

    /**
     * Returning false goes with the InsetsListener that onCreate sets on the root layout itself.
     */
    @Override
    public final boolean shouldHandleInsets() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(
                R.layout.activity_emi_calculator
        );

        // findViewById is generic, so the view with id rootLayout must be a LinearLayout, or this
        // assignment fails with a ClassCastException.
        LinearLayout root =
                findViewById(
                        R.id.rootLayout
                );

        /* EDGE TO EDGE */

        ViewCompat.setOnApplyWindowInsetsListener(
                root,
                new InsetsListener(13)
        );

        /* BACK BUTTON */

        findViewById(R.id.btn_back)
                .setOnClickListener(
                        new EmiCalculateListener(this, 0)
                );

        /* INPUTS */

        loanAmountInput =
                findViewById(
                        R.id.loanAmountInput
                );

        interestRateInput =
                findViewById(
                        R.id.interestRateInput
                );

        tenureInput =
                findViewById(
                        R.id.tenureInput
                );

        /* RESULT UI */

        resultCard =
                findViewById(
                        R.id.resultCard
                );

        emiResultView =
                findViewById(
                        R.id.emiResult
                );

        principalResultView =
                findViewById(
                        R.id.principalResult
                );

        interestResultView =
                findViewById(
                        R.id.interestResult
                );

        totalResultView =
                findViewById(
                        R.id.totalResult
                );

        /* BUTTON */

        Button btnCalculate =
                findViewById(
                        R.id.btnCalculate
                );

        // All input and result fields are set by this point, before the activity can receive any
        // tap.
        btnCalculate.setOnClickListener(
                new EmiCalculateListener(this, 1)
        );
    }
}
