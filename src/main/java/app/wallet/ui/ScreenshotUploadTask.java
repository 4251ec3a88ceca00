/*
 * Runs one stage of the screenshot upload per instance. The step-0 instance runs on the executor:
 * it compresses the chosen image and builds a multipart request with member id, auth token, amount
 * and the JPEG file. It then gives the call to the activity along with a callback that holds the
 * compressed file. Steps 1 and 2 update views, so step 0 posts them to the activity's main
 * handler.
 */
package app.wallet.ui;

import android.os.Handler;
import android.widget.Toast;

import com.soldalio.app.ui.wallet.AddFundScreenshotActivity;

import app.ui.action.ApiCallback;

import network.ApiClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/// Steps of the screenshot upload, selected by [step]: 0 compresses the image and uploads
/// it (run on the executor), 1 shows the upload status, any other step resets the screen
/// after the image could not be processed.
public final class ScreenshotUploadTask implements Runnable {
	public final int step;
	public final AddFundScreenshotActivity activity;

	public ScreenshotUploadTask(AddFundScreenshotActivity activity, int step) {
		this.step = step;
		this.activity = activity;
	}

	@Override
	public final void run() {
		File compressedFile = null;
		switch (step) {
			case 0: {
				Handler handler = activity.mainHandler;
				try {
					// Compression runs first; if it throws, compressedFile stays null and nothing
					// is deleted.
					compressedFile = activity.compressImage(activity.imageUri);
				// Posted only after compression succeeds, so the status moves from compressing to
				// uploading before the request is built.
				handler.post(new ScreenshotUploadTask(activity, 1));
				RequestBody imageBody = RequestBody.create(compressedFile, MediaType.parse("image/jpeg"));
				MultipartBody.Part imagePart = MultipartBody.Part.createFormData("photo1", compressedFile.getName(), imageBody);
				RequestBody memberBody = RequestBody.create(String.valueOf(activity.session.getMemberId()), MediaType.parse("text/plain"));
				RequestBody tokenBody = RequestBody.create(activity.session.getAuthToken(), MediaType.parse("text/plain"));
				RequestBody amountBody = RequestBody.create(activity.amount, MediaType.parse("text/plain"));
				Call call = ApiClient.getService().uploadScreenshot(memberBody, tokenBody, amountBody, imagePart);
				ApiCallback callback = new ApiCallback(activity, 8, compressedFile);
					activity.enqueueCall(call, callback);
				} catch (Exception e) {
					if (compressedFile != null) {
						// Any failure after compression deletes the temporary file so it is not
						// left on disk.
						compressedFile.delete();
					}
					handler.post(new ScreenshotUploadTask(activity, 2));
				}
				return;
			}

			case 1: {
				activity.showStatus("Upload ho rahi hai...", true);
				return;
			}

			default: {
				// Undoes what the submit listener set: it clears the uploading flag so that submit
				// works again and re-enables both buttons.
				activity.uploading = false;
				activity.submitButton.setEnabled(true);
				activity.pickButton.setEnabled(true);
				activity.submitButton.setText("Submit Payment");
				activity.showStatus(null, false);
				Toast.makeText(activity, "Image process failed", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
