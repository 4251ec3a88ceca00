/*
 * Click handler for the EMI calculator screen. Action 0 closes the screen. Any other action reads
 * the loan amount, annual interest rate and tenure in months, and stops at the first empty,
 * unparsable or non-positive value. It then computes the monthly instalment with the standard
 * amortisation formula and shows the EMI, principal, interest and total in rupees.
 */
package app.listeners;

import util.AmountFormatter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.pending.EmiCalculatorActivity;

import java.text.DecimalFormat;

public final class EmiCalculateListener implements View.OnClickListener {
    // 0: back button, otherwise: calculate button
    public final int action;
    public final EmiCalculatorActivity activity;

    public EmiCalculateListener(EmiCalculatorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default: {
                // Null editor text becomes "", so each emptiness check below handles both cases.
                final String loanStr = this.activity.loanAmountInput.getText() != null
                        ? AmountFormatter.readText(this.activity.loanAmountInput) : "";
                final String rateStr = this.activity.interestRateInput.getText() != null
                        ? AmountFormatter.readText(this.activity.interestRateInput) : "";
                final String tenureStr = this.activity.tenureInput.getText() != null
                        ? AmountFormatter.readText(this.activity.tenureInput) : "";

                // Validation
                if (TextUtils.isEmpty(loanStr)) {
                    this.activity.loanAmountInput.setError("Enter loan amount");  return;
                }
                if (TextUtils.isEmpty(rateStr)) {
                    this.activity.interestRateInput.setError("Enter interest rate");  return;
                }
                if (TextUtils.isEmpty(tenureStr)) {
                    this.activity.tenureInput.setError("Enter tenure in months");  return;
                }

                final double P;
                final double annualRate;
                final int    months;
                try {
                    P = Double.parseDouble(loanStr);
                    annualRate = Double.parseDouble(rateStr);
                    // Tenure must be a whole number of months, so Integer.parseInt rejects text
                    // like "12.5", and a lone "." in the other fields fails the same way.
                    months  = Integer.parseInt(tenureStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(this.activity, "Enter valid numbers", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A zero rate is rejected here; it would also make factor − 1 zero and the EMI
                // division 0/0.
                if (P <= 0 || annualRate <= 0 || months <= 0) {
                    Toast.makeText(this.activity, "All values must be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Annual percent divided by 12 months and by 100, so 12% gives 0.01.
                final double r          = annualRate / 1200.0;   // monthly rate (decimal)
                final double factor     = Math.pow(r + 1, months);
                // EMI = P·r·(1+r)^n / ((1+r)^n − 1). For P = 100000 at 12% over 12 months: r =
                // 0.01, factor ≈ 1.126825, EMI ≈ 8884.88, total ≈ 106618.55, interest ≈ 6618.55.
                final double emi        = (r * P * factor) / (factor - 1);
                final double total      = months * emi;
                final double interest   = total - P;

                // DecimalFormat uses only the last group size in a pattern, here three digits, so
                // 106618.55 prints as "106,618.55".
                final DecimalFormat fmt = new DecimalFormat("##,##,##,##0.00");
                this.activity.emiResultView .setText("₹ " + fmt.format(emi));
                this.activity.principalResultView .setText("₹ " + fmt.format(P));
                this.activity.interestResultView .setText("₹ " + fmt.format(interest));
                this.activity.totalResultView     .setText("₹ " + fmt.format(total));

                this.activity.resultCard.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
