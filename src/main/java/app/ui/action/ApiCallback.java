/*
 * Routes each Retrofit reply by kind: 3 shows a processed passport photo, 4 and 5 fill a
 * past-results list, 6 to 8 report a deposit, and every other kind passes the reply on to the
 * ResponseCallback held in data. Each kind resets its own screen on success and on failure alike,
 * so buttons and progress state come back on both paths. The private helpers build the deposit
 * toasts and add the UTR only when data is a String.
 */
package app.ui.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.login.ResponseCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalio.app.R;
import com.soldalio.app.model.BetResponse;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PassportPhotoActivity;
import com.soldalio.app.ui.result.DelhiResultActivity;
import com.soldalio.app.ui.result.MumbaiResultActivity;
import com.soldalio.app.ui.wallet.AddFundActivity;
import com.soldalio.app.ui.wallet.AddFundQrActivity;
import com.soldalio.app.ui.wallet.AddFundScreenshotActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import recycler.TextRowAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for several screens: kind selects the branch, target is the screen and data
 * what the request left behind (a temp file, the UTR, the market name, the wrapped callback).
 */
public final class ApiCallback implements Callback {
    public final int kind;
    public final Object target;
    /**
     * Cast differently per branch: a File in 3 and 8, the action-bar title in 4 and 5, a
     * ResponseCallback in the default, and a value appended as the UTR in 6 and 7.
     */
    public final Object data;

    public ApiCallback(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 3: { // com.soldalio.app.ui.pending.PassportPhotoActivity: the processed photo
                // The temp file is deleted first in both callbacks, so neither outcome leaves it
                // behind.
                PassportPhotoActivity activity = (PassportPhotoActivity) target;
                ((File) data).delete();
                activity.progressBar.setVisibility(View.GONE);
                // Progress is hidden and the button re-enabled before decoding, so a failed decode
                // still leaves the screen ready for another try.
                activity.makePhotoButton.setEnabled(true);
                Bitmap photo = null;
                if (response.isSuccessful() && response.body() != null) {
                    // decodeStream returns null for bytes it cannot read as an image, which joins
                    // the unsuccessful-response case in the toast below.
                    photo = BitmapFactory.decodeStream(((ResponseBody) response.body()).byteStream());
                }
                if (photo == null) {
                    Toast.makeText(activity, "Photo could not be processed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.photoBitmap = photo;
                activity.overlayView.setImageBitmap(photo);
                activity.previewCard.setVisibility(View.VISIBLE);
                return;
            }
            case 4: // com.soldalio.app.ui.result.DelhiResultActivity: one market's past results
            case 5: { // com.soldalio.app.ui.result.MumbaiResultActivity
                AppCompatActivity activity = (AppCompatActivity) target;
                JsonObject body = (JsonObject) response.body();
                // An HTTP failure, a null body or a missing "results" key all give null and the
                // same toast; an empty array passes and shows an empty list.
                JsonArray results = response.isSuccessful() && body != null && body.has("results")
                        ? body.getAsJsonArray("results") : null;
                if (results == null) {
                    Toast.makeText(activity, "No results found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // One row per past result: the result over its date.
                TextRowAdapter rows = new TextRowAdapter(new ArrayList<>());
                for (JsonElement result : results) {
                    JsonObject row = result.getAsJsonObject();
                    // Each row holds three strings: the result, its date, and an always empty
                    // third entry.
                    rows.rows.add(new String[]{TextRowAdapter.text(row, "result"), TextRowAdapter.text(row, "date"), ""});
                }
                // The two screens have the same fields but no shared type here, so each is cast on
                // its own.
                if (kind == 4) {
                    ((DelhiResultActivity) activity).isShowingDetail = true;
                    ((DelhiResultActivity) activity).resultsRecyclerView.setAdapter(rows);
                } else {
                    ((MumbaiResultActivity) activity).isShowingDetail = true;
                    ((MumbaiResultActivity) activity).resultsRecyclerView.setAdapter(rows);
                }
                // The title is set to data, the market name, only when the screen has an action
                // bar.
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle((String) data);
                }
                return;
            }
            case 6: { // com.soldalio.app.ui.wallet.AddFundActivity: the UPI app's payment submitted
                AddFundActivity activity = (AddFundActivity) target;
                // An accepted deposit leaves for the wallet; otherwise the button comes back,
                // checked for null first because the screen may lack it.
                if (submitted(activity, response)) {
                    activity.returnToWallet();
                } else if (activity.upiAppButton != null) {
                    activity.upiAppButton.setEnabled(true);
                }
                return;
            }
            case 7: { // com.soldalio.app.ui.wallet.AddFundQrActivity: the Google Pay payment submitted
                AddFundQrActivity activity = (AddFundQrActivity) target;
                if (submitted(activity, response)) {
                    activity.returnToWallet();
                } else if (activity.payButton != null) {
                    activity.payButton.setEnabled(true);
                }
                return;
            }
            case 8: { // com.soldalio.app.ui.wallet.AddFundScreenshotActivity: the screenshot uploaded
                AddFundScreenshotActivity activity = (AddFundScreenshotActivity) target;
                // resetUpload runs before the check, so the temp file goes and the buttons return
                // whatever the server said.
                resetUpload(activity);
                if (submitted(activity, response)) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("open_tab", "wallet");
                    // These flags reuse a HomeActivity already in the task and drop the screens
                    // above it, instead of stacking a new home screen; open_tab asks it for the
                    // wallet tab.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
                return;
            }
            // Any kind outside 3 to 8 lands here, so data must then be a ResponseCallback; the
            // reply is forwarded untouched.
            default: // app.wallet.ui.WalletFragment: the passbook, handed to ResponseCallback 21
                ((ResponseCallback) data).onResponse(call, response);
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 3: { // com.soldalio.app.ui.pending.PassportPhotoActivity
                PassportPhotoActivity activity = (PassportPhotoActivity) target;
                ((File) data).delete();
                activity.progressBar.setVisibility(View.GONE);
                activity.makePhotoButton.setEnabled(true);
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: // com.soldalio.app.ui.result.DelhiResultActivity
            case 5: // com.soldalio.app.ui.result.MumbaiResultActivity
                // Only a toast: the list and title the screen already shows stay as they were.
                Toast.makeText((AppCompatActivity) target, R.string.check_connection, Toast.LENGTH_SHORT).show();
                return;
            case 6: { // com.soldalio.app.ui.wallet.AddFundActivity
                AddFundActivity activity = (AddFundActivity) target;
                // notSent shows the UTR with the connection message, so the user still has it
                // after a failed send.
                notSent(activity);
                if (activity.upiAppButton != null) {
                    activity.upiAppButton.setEnabled(true);
                }
                return;
            }
            case 7: { // com.soldalio.app.ui.wallet.AddFundQrActivity
                AddFundQrActivity activity = (AddFundQrActivity) target;
                notSent(activity);
                if (activity.payButton != null) {
                    activity.payButton.setEnabled(true);
                }
                return;
            }
            case 8: { // com.soldalio.app.ui.wallet.AddFundScreenshotActivity
                AddFundScreenshotActivity activity = (AddFundScreenshotActivity) target;
                // The same reset as on a reply, then a connection toast; no screen change follows.
                resetUpload(activity);
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            default: // app.wallet.ui.WalletFragment
                ((ResponseCallback) data).onFailure(call, t);
                return;
        }
    }

    /** Toasts the server's answer to a deposit; true when it was accepted. */
    private boolean submitted(AppCompatActivity activity, Response response) {
        // The server's message wins; without one the toast says "Submitted" on acceptance or the
        // generic error string otherwise. Example: status "Success" and no message gives
        // "Submitted" and true.
        BetResponse body = (BetResponse) response.body();
        boolean ok = response.isSuccessful() && body != null && "success".equalsIgnoreCase(body.status);
        String message = body != null && body.message != null ? body.message
                : ok ? "Submitted" : activity.getString(R.string.something_went_wrong);
        // A UTR the server did not take is shown, so the payment can still be reported by hand.
        if (!ok && data instanceof String) {
            message += "\nUTR: " + data;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        return ok;
    }

    private void notSent(AppCompatActivity activity) {
        // Unlike submitted, this appends data with no type check; kinds 6 and 7 pass the UTR here.
        Toast.makeText(activity, activity.getString(R.string.check_connection) + "\nUTR: " + data,
                Toast.LENGTH_LONG).show();
    }

    /** The upload is over: the temp file goes and the screen takes a new submit. */
    private void resetUpload(AddFundScreenshotActivity activity) {
        ((File) data).delete();
        // Clearing uploading and re-enabling both buttons lets the screen take a fresh pick and
        // submit.
        activity.uploading = false;
        activity.pickButton.setEnabled(true);
        activity.submitButton.setEnabled(true);
        // The label is reset to fixed text rather than to a string resource.
        activity.submitButton.setText("Submit Payment");
        activity.showStatus(null, false);
    }
}
