/*
 * Receives the result of either submit request made by BetClickListener. Responses of both modes
 * go to MumbaiSpDpTpActivity.onBetResponse; failures clear busy, re-enable and relabel the submit
 * button and show the connection toast, undoing the state set before enqueueing.
 */
package app.betting.panna;

import com.soldalio.app.R;
import com.soldalio.app.ui.betting.mumbai.MumbaiSpDpTpActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Handles the result of a bet submission. */
public final class SubmitCallback implements Callback {

	public final int mode; // 0 = all groups, 1 = single group
	public final MumbaiSpDpTpActivity activity;

	public SubmitCallback(MumbaiSpDpTpActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (mode == 0) MumbaiSpDpTpActivity.onBetResponse(activity, response);
		else MumbaiSpDpTpActivity.onBetResponse(activity, response);
	}

	@Override
	public void onFailure(Call call, Throwable t) {
		if (mode == 0) {
			// Clearing busy is required: while it stays true, BetClickListener ignores every
			// further submit tap.
			activity.busy = false;
			activity.submitButton.setEnabled(true);
			activity.submitButton.setText("\u2714 Submit");
			activity.showToast(activity.getString(R.string.check_connection));
		} else {
			activity.busy = false;
			activity.submitButton.setEnabled(true);
			activity.submitButton.setText("\u2714 Submit");
			activity.showToast(activity.getString(R.string.check_connection));
		}
	}
}
