package app.wallet.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.soldalio.app.R;
import com.soldalio.app.ui.wallet.AddFundActivity;

import common.DelayedAction;

/// Click handler for the two amount buttons of [AddFundActivity]: plays the press animation
/// and passes `false` ([mode] 0) or `true` (any other mode) to `submitAmount`.
public final class AddFundToggleListener implements View.OnClickListener {
	public final int mode;
	public final AddFundActivity activity;

	public AddFundToggleListener(AddFundActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_press));
				// The delayed action is posted 100 ms after the click, but submitAmount runs right
				// away without waiting for it.
				view.postDelayed(new DelayedAction(activity, 14, view), 100L);
				// Mode 0 is the only value that passes false; every other mode falls into the
				// default branch and passes true.
				activity.submitAmount(false);
				return;
			}

			default: {
				view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_press));
				view.postDelayed(new DelayedAction(activity, 14, view), 100L);
				activity.submitAmount(true);
				return;
			}
		}
	}
}
