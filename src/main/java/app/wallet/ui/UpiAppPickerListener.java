package app.wallet.ui;

import android.view.View;

import com.soldalio.app.ui.wallet.AddFundActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/// Click handler for the payment-app rows of the dialog: dismisses the dialog and starts
/// the payment in Google Pay ([mode] 0) or PhonePe (any other mode).
public final class UpiAppPickerListener implements View.OnClickListener {
	public final int mode;
	public final AddFundActivity activity;
	public final BottomSheetDialog dialog;

	public UpiAppPickerListener(AddFundActivity activity, BottomSheetDialog dialog, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				// Both branches close the dialog before starting the payment. The first argument
				// is the Android package name of the chosen payment app.
				dialog.dismiss();
				activity.startUpiPayment("com.google.android.apps.nbu.paisa.user", "Google Pay");
				return;
			}

			default: {
				dialog.dismiss();
				activity.startUpiPayment("com.phonepe.app", "PhonePe");
				return;
			}
		}
	}
}
