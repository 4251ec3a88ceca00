package app.wallet.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.ui.wallet.AddFundScreenshotActivity;

import common.DelayedAction;

/// Click handler for the buttons of [AddFundScreenshotActivity]. [mode] selects the button:
/// 0 picks an image with the press animation, 1 picks an image without it, any other mode
/// submits the selected screenshot. Submitting is ignored while an upload is in progress.
public final class AddFundScreenshotListener implements View.OnClickListener {
	public final int mode;
	public final AddFundScreenshotActivity activity;

	public AddFundScreenshotListener(AddFundScreenshotActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_press));
				view.postDelayed(new DelayedAction(activity, 16, view), 100L);
				activity.pickImageLauncher.launch("image/*");
				return;
			}

			case 1: {
				activity.pickImageLauncher.launch("image/*");
				return;
			}

			default: {
				// The uploading flag blocks a second submit while one is running; the failure step
				// of ScreenshotUploadTask clears it.
				if (!activity.uploading) {
					view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_press));
					view.postDelayed(new DelayedAction(activity, 16, view), 100L);
					// The animation plays even without an image, but the flag is set only once an
					// image exists, so the user can pick one and try again.
					if (activity.imageUri == null) {
						Toast.makeText(activity, "Select a screenshot first", Toast.LENGTH_SHORT).show();
						return;
					}
					activity.uploading = true;
					activity.submitButton.setEnabled(false);
					activity.pickButton.setEnabled(false);
					activity.submitButton.setText(activity.getString(R.string.processing));
					activity.showStatus("Image compress ho rahi hai...", true);
					// Step 0 runs on the executor; it reports back to the screen through the
					// activity's main handler.
					ScreenshotUploadTask task = new ScreenshotUploadTask(activity, 0);
				activity.executor.execute(task);
				}
				return;
			}
		}
	}
}
