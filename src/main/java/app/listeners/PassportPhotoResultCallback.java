/*
 * Receives ActivityResult results for the passport photo screen, and the action decides how the
 * untyped result is read. Action 0 takes the Uri returned by the document picker, checks its type,
 * stores it and resets the preview state. Any other action treats the result as the
 * storage-permission answer and saves the photo only when it was granted.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.soldalio.app.ui.pending.PassportPhotoActivity;

/**
 * Implemented with the raw interface, so the result arrives as Object and is cast per action; each
 * instance must be registered with a launcher whose result type matches its action.
 */
public final class PassportPhotoResultCallback implements ActivityResultCallback {
    // 0: picked photo, otherwise: storage permission result
    public final int action;
    public final PassportPhotoActivity activity;

    public PassportPhotoResultCallback(PassportPhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (this.action) {
            case 0: {
                final Uri uri = (Uri) result;
                // A null Uri means the picker was cancelled, and nothing changes.
                if (uri != null) {
                    try {
                        // Asks to keep read access to the Uri beyond the current grant; a failure
                        // is ignored and the temporary grant is used instead.
                        this.activity.getContentResolver().takePersistableUriPermission(
                                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception ignored) {}

                    // Validate mime type
                    final String type = this.activity.getContentResolver().getType(uri);
                    // Accepts "image/jpg" as well as "image/jpeg" and "image/png"; a null type is
                    // rejected, and a rejected pick keeps the previous photoUri.
                    if (type == null || (!type.equals("image/jpeg") && !type.equals("image/jpg") && !type.equals("image/png"))) {
                        Toast.makeText(this.activity, "Only JPG, JPEG, PNG files are allowed.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    this.activity.photoUri = uri;
                    this.activity.photoPreview.setImageURI(uri);
                    this.activity.hintView.setVisibility(View.GONE);
                    this.activity.makePhotoButton.setEnabled(true);
                    this.activity.previewCard.setVisibility(View.GONE);
                    // Clearing the bitmap drops any result made from the previous photo, so the
                    // save action does nothing until a new result exists.
                    this.activity.photoBitmap = null;
                }
                return;
            }
            default: {
                final Boolean granted = (Boolean) result;
                // Only a grant leads to savePhoto; on denial the bitmap is kept, so the user can
                // try again later.
                if (granted) {
                    this.activity.savePhoto();
                } else {
                    Toast.makeText(this.activity, "Storage permission required to save photo.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
