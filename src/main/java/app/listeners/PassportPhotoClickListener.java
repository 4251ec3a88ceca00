/*
 * Click handler for the passport photo screen. Action 0 closes it, and action 1 opens the
 * activity's document picker limited to JPEG and PNG types. Action 2 copies the chosen photo into
 * a temporary cache file and uploads it as the multipart field "photo", handing the file to an
 * ApiCallback. Any other action saves the finished bitmap, first asking for storage permission on
 * Android versions below Q. All of these use state held on the activity: photoUri, photoBitmap and
 * the screen's views.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.soldalio.app.ui.pending.PassportPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import network.ApiClient;
import app.ui.action.ApiCallback;

public final class PassportPhotoClickListener implements View.OnClickListener {
    // 0: back, 1: pick photo, 2: upload photo, otherwise: save result
    public final int action;
    public final PassportPhotoActivity activity;

    public PassportPhotoClickListener(PassportPhotoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Defaults to JPEG and switches to PNG only when the resolver reports image/png, so an
        // unknown or other type is uploaded labelled JPEG with a .jpg extension.
        String mimeType = "image/jpeg";
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1: {
                final String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};
                this.activity.photoPickerLauncher.launch(mimeTypes);
                return;
            }
            case 2: {
                String message;
                // With no photo chosen, only the toast below is shown and the screen's state is
                // unchanged.
                if (this.activity.photoUri == null) {
                    message = "Please select a photo first.";
                } else {
                    // The button is disabled and the progress bar shown before any I/O, so
                    // repeated taps can't start a second upload; an IOException restores both in
                    // the catch.
                    this.activity.makePhotoButton.setEnabled(false);
                    this.activity.progressBar.setVisibility(View.VISIBLE);
                    this.activity.previewCard.setVisibility(View.GONE);
                    // try-with-resources closes the input stream on every path, including the
                    // early return after the upload is queued.
                    try (final InputStream in = this.activity.getContentResolver().openInputStream(this.activity.photoUri)) {
                        final String type = this.activity.getContentResolver().getType(this.activity.photoUri);
                        final String extension = type != null && type.equals("image/png") ? "png" : "jpg";
                        if (type != null && type.equals("image/png")) {
                            mimeType = "image/png";
                        }
                        // copy the selected image into a temp file for the multipart upload
                        final File file = File.createTempFile("passport_src_", ".".concat(extension), this.activity.getCacheDir());
                        try (OutputStream out = new FileOutputStream(file)) {
                            final byte[] buffer = new byte[4096];
                            int read;
                            // Copies in 4096-byte chunks and writes only the bytes actually read,
                            // so a short final chunk adds no leftover buffer data.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        final RequestBody body = RequestBody.create(file, MediaType.parse(mimeType));
                        final MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), body);
                        // The upload runs asynchronously through enqueue, and the return skips the
                        // toast at the end of this case.
                        ApiClient.getService().uploadPhoto(part).enqueue(new ApiCallback(this.activity, 3, file));
                        return;
                    } catch (IOException e) {
                        this.activity.progressBar.setVisibility(View.GONE);
                        this.activity.makePhotoButton.setEnabled(true);
                        message = "Could not read selected file.";
                    }
                }
                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                // With no finished bitmap the tap does nothing and shows no message.
                if (this.activity.photoBitmap != null) {
                    // Storage permission is checked only below Android Q (API 29); on Q and later
                    // savePhoto runs directly. When permission is missing, the request replaces
                    // the save on this tap.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && androidx.core.content.ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        this.activity.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        this.activity.savePhoto();
                    }
                }
                return;
        }
    }
}
