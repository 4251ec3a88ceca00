package app.wallet.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.wallet.AddFundQrActivity;
import com.soldalio.app.ui.wallet.AddFundScreenshotActivity;
import com.soldalio.app.ui.wallet.AddFundUtrActivity;

import upi.UpiNoteBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/// Click handler for the buttons of [AddFundQrActivity]. [mode] selects the button:
/// 0 opens the screenshot upload, 1 starts a UPI payment in Google Pay (or opens the UTR
/// entry when no UPI id is known), any other mode copies the UPI id to the clipboard.
public final class AddFundQrListener implements View.OnClickListener {
	public final int mode;
	public final AddFundQrActivity activity;

	public AddFundQrListener(AddFundQrActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				activity.animatePress(view);
				Intent intent = new Intent(activity, AddFundScreenshotActivity.class);
				intent.putExtra("amount", activity.amount);
				activity.startActivity(intent);
				return;
			}

			case 1: {
				activity.animatePress(view);
				// Without a merchant UPI id no payment URI can be built, so the user goes to
				// manual UTR entry with the same amount.
				String upiIdValue = activity.merchantUpiId;
				if (upiIdValue == null || upiIdValue.isEmpty()) {
					Intent intent = new Intent(activity, AddFundUtrActivity.class);
					intent.putExtra("amount", activity.amount);
					activity.startActivity(intent);
					return;
				}
				// message holds the toast text for the outer catch. It changes to the
				// start-payment text once the amount check passes, so any later exception reports
				// that text.
				String message = "Invalid amount";
				String amountText = activity.amount;
				if (amountText == null || amountText.isEmpty()) {
					Toast.makeText(activity, "Invalid amount", Toast.LENGTH_SHORT).show();
					return;
				}
				message = "Unable to start payment";
				try {
					// The payee name is the text of the UPI id view, falling back to "Merchant"
					// only when the view or its text is null.
					String merchantName = activity.upiIdView != null && activity.upiIdView.getText() != null ? activity.upiIdView.getText().toString() : "Merchant";
				// Stored on the activity before launch so the reference is still there afterwards.
				// For example, time 123456 and random 0.4217 give (int) 421.7 = 421, so the value
				// is "TXN123456421". The suffix ranges from 0 to 999 and is not padded.
				activity.fallbackUtr = "TXN" + System.currentTimeMillis() + (int) (Math.random() * 1000.0);
				// Each value is URL-encoded in UTF-8, so the @ in a UPI id becomes %40. The
				// currency is always INR.
				String upiUri = "upi://pay?pa=" + URLEncoder.encode(activity.merchantUpiId, StandardCharsets.UTF_8) + "&pn=" + URLEncoder.encode(merchantName, StandardCharsets.UTF_8) + "&am=" + URLEncoder.encode(activity.amount, StandardCharsets.UTF_8) + "&cu=INR&tn=" + UpiNoteBuilder.encodedNote(StandardCharsets.UTF_8) + "&tr=" + URLEncoder.encode(activity.fallbackUtr, StandardCharsets.UTF_8);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(upiUri));
				// Limiting the intent to one package makes startActivityForResult throw
				// ActivityNotFoundException when that app is absent, and the inner catch then
				// shows an install prompt.
				intent.setPackage("com.google.android.apps.nbu.paisa.user");
				try {
					activity.startActivityForResult(intent, 1010);
					return;
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "Google Pay app install karein", Toast.LENGTH_LONG).show();
					return;
				}
				} catch (Exception e) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			default: {
				activity.animatePress(view);
				// The text copied comes from the UPI id view, not from merchantUpiId.
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
				if (activity.upiIdView.getText() != null) {
					clipboard.setPrimaryClip(ClipData.newPlainText("UPI", activity.upiIdView.getText().toString()));
				}
				Toast.makeText(activity, "UPI ID Copied!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
