/*
 * Passport photo screen: onCreate binds the preview, hint, button, card, overlay and progress
 * views, and wires back, upload, camera and save to PassportPhotoClickListener with indexes 0 to
 * 3. Two result launchers are registered while the activity is constructed, one to pick a document
 * and one to request a permission, and each reports to a PassportPhotoResultCallback. savePhoto
 * writes photoBitmap as a JPEG into Pictures/PassportPhotos and shows the outcome in a toast. On
 * Android 10 and above it goes through MediaStore; below that it writes a plain file and sends a
 * media-scan broadcast.
 */
package com.soldalio.app.ui.pending;

import androidx.core.view.ViewCompat;
import insets.InsetsListener;

import app.ui.action.BaseThemeActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;

import com.soldalio.app.R;

import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.PassportPhotoClickListener;
import app.listeners.PassportPhotoResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PassportPhotoActivity extends BaseThemeActivity {

    public ImageView photoPreview;
    public TextView  hintView;
    public Button    selectPhotoButton, makePhotoButton, saveButton;
    public CardView  previewCard;
    public LinearLayout actionsLayout;
    public ImageView overlayView;
    public ProgressBar progressBar;
    /**
     * Both start null; savePhoto does nothing until photoBitmap is set.
     */
    public Uri      photoUri    = null;
    public Bitmap   photoBitmap = null;

    /**
     * registerForActivityResult runs in a field initializer, that is, while the activity is being
     * constructed and before it is created, as the Activity Result API requires.
     */
    public final ActivityResultLauncher photoPickerLauncher =
            this.registerForActivityResult(
                    new ActivityResultContracts.OpenDocument(),
                    new PassportPhotoResultCallback(this, 0)
            );

    /**
     * Registered the same way; its callback gets index 1 and receives whether the permission was
     * granted.
     */
    public final ActivityResultLauncher storagePermissionLauncher =
            this.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new PassportPhotoResultCallback(this, 1)
            );

    @Override
    public final boolean shouldHandleInsets() { return false; }

    public final void savePhoto() {
        // With no bitmap there is nothing to save, so the method returns without a toast.
        if (photoBitmap == null) return;

        try {
            // The current time in milliseconds keeps names apart, e.g. passport_photo_123456.jpg
            // for a time of 123456.
            String filename = "passport_photo_" + System.currentTimeMillis() + ".jpg";
            OutputStream fos;
            // Stays null on the MediaStore path, where no scan broadcast is sent.
            Intent scanIntent = null;

            // From Android 10 (Q), where RELATIVE_PATH exists, the image is inserted through
            // MediaStore; older versions write a file straight into the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentValues values =
                        new ContentValues();

                values.put(
                        MediaStore.Images.Media.DISPLAY_NAME,
                        filename
                );

                values.put(
                        MediaStore.Images.Media.MIME_TYPE,
                        "image/jpeg"
                );

                values.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/PassportPhotos"
                );

                // insert creates the gallery entry with the name, type and folder set above and
                // returns its content URI, which is then opened for writing.
                Uri uri =
                        getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values
                        );

                fos = getContentResolver().openOutputStream(uri);

            } else {

                File dir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                        ),
                        "PassportPhotos"
                );

                // mkdirs also creates any missing parent folders.
                if (!dir.exists()) dir.mkdirs();

                File imageFile = new File(dir, filename);
                fos = new FileOutputStream(imageFile);

                // makes image visible in gallery once it is written below
                scanIntent =
                        new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                        );

                scanIntent.setData(
                        Uri.fromFile(imageFile)
                );
            }

            // JPEG at quality 95 out of 100; both branches leave an open stream in fos for this
            // step.
            photoBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    95,
                    fos
            );

            // The stream is flushed and closed before the scan broadcast, so the scanner finds the
            // whole file.
            fos.flush();
            fos.close();
            if (scanIntent != null) sendBroadcast(scanIntent);

            Toast.makeText(
                    this,
                    "Photo saved to Gallery → Pictures/PassportPhotos",
                    Toast.LENGTH_LONG
            ).show();

        } catch (Exception e) {
            // Any exception, from creating the entry to writing the bytes, ends here, and its
            // message is shown in a short toast.
            Toast.makeText(
                    this,
                    "Failed to save photo: " + e.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_photo);

        LinearLayout root = findViewById(R.id.rootLayout);

        // An InsetsListener built with 14 handles window insets for the root layout, in line with
        // shouldHandleInsets returning false.
        ViewCompat.setOnApplyWindowInsetsListener(
                root,
                new InsetsListener(14)
        );

        findViewById(R.id.btn_back)
                .setOnClickListener(
                        new PassportPhotoClickListener(this, 0)
                );

        /* VIEWS */

        this.photoPreview   = findViewById(R.id.photoPreview);
        this.hintView       = findViewById(R.id.hintView);
        this.selectPhotoButton = findViewById(R.id.btnUpload);
        this.makePhotoButton   = findViewById(R.id.btnCamera);
        this.saveButton     = findViewById(R.id.btnSavePassportPhoto);
        this.previewCard    = findViewById(R.id.previewCard);
        this.actionsLayout  = findViewById(R.id.buttonsLayout);
        this.overlayView    = findViewById(R.id.overlayView);
        this.progressBar    = findViewById(R.id.progressBar);

        /* UPLOAD BUTTON */

        selectPhotoButton.setOnClickListener(
                new PassportPhotoClickListener(this, 1)
        );

        /* CAMERA BUTTON */

        makePhotoButton.setOnClickListener(
                new PassportPhotoClickListener(this, 2)
        );

        /* SAVE */

        saveButton.setOnClickListener(
                new PassportPhotoClickListener(this, 3)
        );
    }
}
