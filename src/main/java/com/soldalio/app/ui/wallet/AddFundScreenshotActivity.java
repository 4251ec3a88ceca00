/*
 * Lets the user pick an image for a deposit of the amount passed in the Intent. Picking goes
 * through a GetContent launcher whose result is handled by a ConnectionCheckTask tagged 5, and the
 * pick, preview and submit views are wired to listener objects tagged 0, 1 and 2. compressImage
 * turns a content Uri into a small JPEG in the cache directory in stages: a bounds-only decode,
 * power-of-two subsampling, a final resize and a quality loop. showStatus shows or hides the
 * progress bar and status text together. A single-thread executor and a main-looper Handler are
 * held as fields, and the executor is shut down in onDestroy.
 */
package com.soldalio.app.ui.wallet;

import app.ui.action.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.soldalio.app.R;

import androidx.activity.result.contract.ActivityResultContracts;

import session.SessionManager;

import app.wallet.ui.AddFundScreenshotListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.ConnectionCheckTask;

public class AddFundScreenshotActivity extends BaseActivity {

    public SessionManager session;
    public String    amount;
    public Uri       imageUri;
    public boolean   uploading = false;
    public ImageView previewImage;
    public Button    pickButton, submitButton;
    public ProgressBar progressBar;
    public TextView  statusText;

    /**
     * A single thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor     = Executors.newSingleThreadExecutor();
    /**
     * Runnables posted to this Handler run on the UI thread.
     */
    public final Handler         mainHandler  = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund_screenshot);

        session = new SessionManager(this);
        amount  = getIntent().getStringExtra("amount");

        initViews();
        previewImage = findViewById(R.id.previewImage);
        pickButton = findViewById(R.id.btn_pick_image);
        submitButton = findViewById(R.id.btn_cancel);

        TextView tvAmount = findViewById(R.id.tvAmount);
        tvAmount.setText("Amount: ₹" + amount);

        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.tv_status);
        pickButton.setOnClickListener(new AddFundScreenshotListener(this, 0));

        previewImage.setOnClickListener(new AddFundScreenshotListener(this, 1));

        submitButton.setOnClickListener(new AddFundScreenshotListener(this, 2));
    }

    /**
     * As a field initializer this runs during construction, before the activity is created, which
     * is when registerForActivityResult must be called.
     */
    public final ActivityResultLauncher<String> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new ConnectionCheckTask(5, this));

    /**
     * Throws if a stream can't be opened, the image can't be decoded or the write fails; the
     * returned temp file is not deleted here.
     */
    public final File compressImage(Uri uri) throws Exception {
        // Step 1: get dimensions only (no pixel load)
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        opts.inJustDecodeBounds = true;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, opts);
        }

        // Step 2: calculate sampleSize — skip pixels 2x, 4x, 8x
        int sample = 1;
        int maxDim = 2560;
        // Example: 6000x4000 tries sample 2 (3000 is still above 2560), then 4 (1500x1000), so
        // inSampleSize is 4. If the bounds couldn't be read they are -1, the sample stays 1, and
        // the full decode then returns null and throws.
        while (opts.outWidth / sample > maxDim || opts.outHeight / sample > maxDim) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;

        // Step 3: decode downsampled bitmap into memory
        Bitmap bitmap;
        // The stream is opened again because the bounds pass has already consumed the first one.
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        }
        if (bitmap == null) throw new Exception("Failed to decode image");

        // Step 4: final resize — max 1280px on longest side
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int maxFinal = 1280;
        if (w > maxFinal || h > maxFinal) {
            // Continuing the example: 1500x1000 gives scale min(0.853, 1.28) = 0.853, so the
            // result is 1280x853 and the aspect ratio is kept.
            float scale = Math.min((float) maxFinal / w, (float) maxFinal / h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    (int)(w * scale), (int)(h * scale), true);
            // The original bitmap is recycled as soon as the scaled copy exists, which frees its
            // pixels before compression.
            bitmap.recycle();
            bitmap = scaled;
        }

        // Step 5: compress to JPEG — target under 200 KB
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 85;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Quality goes 85, 75, … 15, then 5, and the loop stops there, so the output can still be
        // over 200 KB. reset() discards the previous attempt's bytes before each retry.
        while (baos.size() > 200 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();

        // Write to temp file
        File temp = File.createTempFile("upload_", ".jpg", getCacheDir());
        try (FileOutputStream fos = new FileOutputStream(temp)) {
            fos.write(baos.toByteArray());
        }
        return temp;
    }

    public final void showStatus(String message, boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusText.setVisibility(loading ? View.VISIBLE : View.GONE);
        // A null message leaves the previous text in place while still changing visibility.
        if (message != null) statusText.setText(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown() lets queued tasks finish but refuses new ones.
        executor.shutdown();
    }
}
