/*
 * Click handler for the currency converter screen. Action 0 closes the screen. Any other action
 * checks the INR amount the user typed and multiplies it by six per-rupee rates held on the
 * activity, which RatesFetcher fills in. The six results are then shown in the result card.
 */
package app.listeners;

import util.AmountFormatter;

import android.text.TextUtils;
import android.view.View;

import com.soldalio.app.ui.pending.CurrencyConverterActivity;

import java.text.DecimalFormat;

public final class CurrencyConvertListener implements View.OnClickListener {
    // 0: back button, otherwise: convert button
    public final int action;
    public final CurrencyConverterActivity activity;

    public CurrencyConvertListener(CurrencyConverterActivity activity, int action) {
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
                // Null editor text becomes "", so the emptiness check below covers both a missing
                // and a blank value.
                final String amountStr = this.activity.amountInput.getText() != null
                        ? AmountFormatter.readText(this.activity.amountInput) : "";
                if (TextUtils.isEmpty(amountStr)) {
                    this.activity.amountInput.setError("Enter amount");
                    return;
                }
                final double inr;
                try {
                    // Text that isn't a number, such as "abc", throws and gets an inline error
                    // instead of a result.
                    inr = Double.parseDouble(amountStr);
                } catch (NumberFormatException e) {
                    this.activity.amountInput.setError("Enter a valid amount");
                    return;
                }
                // Zero and negative values are rejected here; "-5" parses without error but stops
                // at this check.
                if (inr <= 0) {
                    this.activity.amountInput.setError("Amount must be > 0");
                    return;
                }
                // Groups thousands and always shows two decimals, so 1234.5 prints as "1,234.50".
                final DecimalFormat df = new DecimalFormat("#,##0.00");
                // Each rate is foreign units per rupee, so 1000 INR at 0.012 gives 12 and shows "$
                // 12.00".
                this.activity.usdResultView.setText("$ " + df.format(this.activity.usdRate * inr));
                this.activity.eurResultView.setText("€ " + df.format(this.activity.eurRate * inr));
                this.activity.gbpResultView.setText("£ " + df.format(this.activity.gbpRate * inr));
                this.activity.aedResultView.setText("د.إ " + df.format(this.activity.aedRate * inr));
                this.activity.sarResultView.setText("﷼ " + df.format(this.activity.sarRate * inr));
                this.activity.sgdResultView.setText("S$ " + df.format(inr * this.activity.sgdRate));
                this.activity.resultCard.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
