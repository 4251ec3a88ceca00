/*
 * Validates and sends a withdrawal, or opens one of the payout detail screens. The submit path
 * parses the typed amount and the minAmount and maxAmount strings stored by the config callback.
 * Only inside the inclusive range does it set the activity's processing flag and disable the
 * button before queuing the request. WithdrawCallback kind 1 clears that state when the response
 * or the failure arrives.
 */
package app.wallet.ui;

import util.AmountFormatter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.ui.profile.BankDetailsActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;
import com.soldalio.app.ui.wallet.WithdrawActivity;
import com.google.gson.JsonObject;

import network.ApiClient;

import retrofit2.Call;

/// Click handler for the buttons of [WithdrawActivity]. [mode] selects the button:
/// 0 submits a withdrawal after checking the amount against the configured min/max range
/// (ignored while a request is in progress), 1 opens the UPI details, any other mode opens
/// the bank details.
public final class WithdrawClickListener implements View.OnClickListener {
	public final int mode;
	public final WithdrawActivity activity;

	public WithdrawClickListener(WithdrawActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				// Blocks a second submit while a request is pending. The flag is set below only
				// after validation passes.
				if (activity.processing) {
					return;
				}
				// Null text counts as empty and gets the enter-amount toast.
				String amount = activity.amountInput.getText() != null ? AmountFormatter.textOf(activity.amountInput) : "";
				String message = "Enter amount";
				if (amount.isEmpty()) {
					message = "Enter amount";
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					return;
				} else {
					message = "Invalid amount";
				}
				long amt;
				long min;
				long max;
				try {
					// Decimal input such as "150.5", or a null or non-numeric limit string, throws
					// NumberFormatException and gets the invalid-amount toast.
					amt = Long.parseLong(amount);
					min = Long.parseLong(activity.minAmount);
					max = Long.parseLong(activity.maxAmount);
				} catch (NumberFormatException e) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					return;
				}
				// Both bounds are inclusive: with limits 200 and 10000, the amounts 200 and 10000
				// are sent and 199 is rejected.
				if (amt >= min && amt <= max) {
					activity.processing = true;
					activity.withdrawButton.setEnabled(false);
					activity.withdrawButton.setText(activity.getString(R.string.processing));
					JsonObject req = new JsonObject();
					req.addProperty("member_id", Integer.valueOf(activity.session.getMemberId()));
					// The amount is sent as the typed string, not as the parsed long.
					req.addProperty("amount", amount);
					req.addProperty("auth_token", activity.session.getAuthToken());
					Call call = ApiClient.getService().withdraw(req);
					WithdrawCallback callback = new WithdrawCallback(activity, 1);
					activity.enqueueCall(call, callback);
					return;
				}
				// Shows the parsed limits, for example "Amount must be ₹200 - ₹10000".
				message = "Amount must be ₹" + min + " - ₹" + max;
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				return;
			}

			case 1: {
				activity.startActivity(new Intent(activity, UpiDetailsActivity.class));
				return;
			}

			default: {
				activity.startActivity(new Intent(activity, BankDetailsActivity.class));
				return;
			}
		}
	}
}
