/*
 * Handles both Retrofit responses of the withdraw screen and writes the results straight into the
 * activity's fields and views. The config response sets the amount limits that the withdraw click
 * listener later parses. It also fills the limits and hours text and loads the notice image. It
 * then checks the current local time against the open window to decide whether to replace the form
 * with the closed notice. The withdraw response clears the processing flag set before the request,
 * and on a success status it returns to the home screen.
 */
package app.wallet.ui;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.soldalio.app.R;
import com.soldalio.app.model.BetResponse;
import com.soldalio.app.model.WithdrawConfigResponse;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.wallet.WithdrawActivity;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/// Callbacks of [WithdrawActivity], selected by [kind]: 0 applies the withdrawal config
/// (min/max amount, open hours and the optional images, hiding the form outside the open
/// hours); any other kind handles the result of a withdrawal request and re-enables the
/// withdraw button.
public final class WithdrawCallback implements Callback {
	public final int kind;
	public final WithdrawActivity activity;

	public WithdrawCallback(WithdrawActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onResponse(Call call, Response response) {
		switch (kind) {
			case 0: {
				// An unsuccessful config response leaves limits, hours and visibility unchanged.
				if (!response.isSuccessful()) return;
				if (response.body() != null) {
					WithdrawConfigResponse config = (WithdrawConfigResponse) response.body();
					int configMin = config.minWithdrawl;
					int configMax = config.maxWithdrawl;
					// Zero or negative limits fall back to defaults; for example, minWithdrawl 0
					// and maxWithdrawl 5000 give minAmount "200" and maxAmount "5000". They are
					// kept as strings because the click listener parses them again with
					// Long.parseLong.
					activity.minAmount = String.valueOf(configMin > 0 ? configMin : 200);
					activity.maxAmount = String.valueOf(configMax > 0 ? configMax : 10000);
					activity.limitsText.setText("Min: ₹" + activity.minAmount + "  |  Max: ₹" + activity.maxAmount);

					// Missing times default to 09:00 and 21:00. The raw strings are kept for the
					// window check below, while only the formatted text is shown.
					String openTime = config.withdrawlStartTime != null ? config.withdrawlStartTime : "09:00";
					String closeTime = config.withdrawlEndTime != null ? config.withdrawlEndTime : "21:00";
					activity.hoursText.setText(WithdrawActivity.formatTime(activity, openTime) + "  –  " + WithdrawActivity.formatTime(activity, closeTime));

					// Loaded only for a non-empty URL and an existing view. The .svg check ignores
					// case.
					if (config.wdnImageUrl != null && !config.wdnImageUrl.isEmpty() && activity.noticeImage != null) {
						activity.noticeImage.setVisibility(View.VISIBLE);
						if (config.wdnImageUrl.toLowerCase().endsWith(".svg")) {
							// Software rendering, used because the SVG is loaded as a
							// PictureDrawable.
							activity.noticeImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
							RequestBuilder req = Glide.with(activity).as(PictureDrawable.class).load(config.wdnImageUrl);
							req.into(activity.noticeImage);
						} else {
							RequestBuilder req = Glide.with(activity).load(config.wdnImageUrl);
							req.into(activity.noticeImage);
						}
					}

					// Within the open hours, or when a time cannot be parsed, the form stays visible.
					try {
						Calendar now = Calendar.getInstance();
						// Minutes since midnight, so 14:30 gives 870.
						int minutesNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
						String[] openParts = openTime.split(":");
						String[] closeParts = closeTime.split(":");
						// Each time is read as H:MM and turned into minutes, so "09:00" and
						// "21:00" give 540 and 1260. A string without a colon throws and is caught
						// below.
						int openMinutes = Integer.parseInt(openParts[0]) * 60 + Integer.parseInt(openParts[1]);
						int closeMinutes = Integer.parseInt(closeParts[0]) * 60 + Integer.parseInt(closeParts[1]);
						// Both ends are inclusive, so with a close time of 21:00 the form stays
						// visible at exactly 21:00.
						if (minutesNow >= openMinutes && minutesNow <= closeMinutes) {
							return;
						}
						} catch (Exception exception) {
							return;
					}

					// This is reached only outside the open hours: the form is hidden and
					// the closed notice shown.
					activity.container.setVisibility(View.GONE);
					if (activity.closedNotice != null) {
						activity.closedNotice.setVisibility(View.VISIBLE);
						activity.closedNotice.setText("\u23f0 Withdrawal is currently closed\n\nTiming: " + WithdrawActivity.formatTime(activity, openTime) + "  \u2013  " + WithdrawActivity.formatTime(activity, closeTime));
					}

					// Set only outside the open hours and only for a non-empty URL, using the same
					// SVG branch as the notice image.
					if (config.wdCloseImageUrl != null && !config.wdCloseImageUrl.isEmpty()) {
						activity.closedImage.setVisibility(View.VISIBLE);
						if (config.wdCloseImageUrl.toLowerCase().endsWith(".svg")) {
							activity.closedImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
							RequestBuilder req = Glide.with(activity).as(PictureDrawable.class).load(config.wdCloseImageUrl);
							req.into(activity.closedImage);
						} else {
							RequestBuilder req = Glide.with(activity).load(config.wdCloseImageUrl);
							req.into(activity.closedImage);
						}
					}
				}
				return;
			}

			default: {
				// The flag and button are reset before the response is checked, so every outcome,
				// a server error included, lets the user try again.
				activity.processing = false;
				activity.withdrawButton.setEnabled(true);
				activity.withdrawButton.setText("Withdraw");
				if (response.isSuccessful() && response.body() != null) {
					String message = ((BetResponse) response.body()).message != null ? ((BetResponse) response.body()).message : "Request submitted!";
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					// Only a status of "success", in any case, leaves this screen; any other
					// status just shows the server's message.
					if ("success".equalsIgnoreCase(((BetResponse) response.body()).status)) {
						Intent intent = new Intent(activity, HomeActivity.class);
						// An existing HomeActivity is reused and the activities above it, this
						// one included, are closed.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("open_tab", "wallet");
						activity.startActivity(intent);
					}
				} else {
					Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	@Override
	public final void onFailure(Call call, Throwable e) {
		switch (kind) {
			case 0: {
				// A failed config call is ignored, so the limits and hours keep whatever values
				// the activity already had.
				return;
			}

			default: {
				// Does the same reset as the response path, so a dropped connection also
				// re-enables the withdraw button.
				activity.processing = false;
				activity.withdrawButton.setEnabled(true);
				activity.withdrawButton.setText("Withdraw");
				Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

}
