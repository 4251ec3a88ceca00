/*
 * Turns the registration reply into one of two outcomes. On success it saves a logged-in session
 * and starts a fresh task on the right first screen. On any failure it shows a toast and
 * re-enables the submit button. restoreButton runs on every failure path, network or server, so
 * the form's submitting state is undone and it can be sent again.
 */
package login;

import android.content.Intent;
import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.LoginResponse;
import com.soldalio.app.ui.auth.RegisterActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles registerMember. The reply has the login reply's shape: on success the new member is
 * logged in and routed by status like a login; otherwise the message shows and the button comes
 * back.
 */
public final class RegisterResponseCallback implements Callback {

    public final RegisterActivity activity;

    public RegisterResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        restoreButton();
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        LoginResponse body = (LoginResponse) response.body();
        // Any one of these counts as a failure: an HTTP error, an empty body, a status other than
        // success (case ignored), or no member data, which the saving below reads.
        if (!response.isSuccessful() || body == null
                || !"success".equalsIgnoreCase(body.status) || body.memberData == null) {
            restoreButton();
            String message = body != null && body.message != null ? body.message : "Registration failed";
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.preferences.saveLogin(
                body.memberData.memberId,
                body.memberData.memberName,
                body.memberData.memberMobile,
                body.authToken != null ? body.authToken : "");
        // As in LoginResponseCallback, an absent status counts as "Active".
        String status = body.memberStatus != null ? body.memberStatus : "Active";
        activity.preferences.saveStatus(status);
        Intent intent = new Intent(activity,
                "Pending".equalsIgnoreCase(status) ? PendingDashboardActivity.class : HomeActivity.class);
        // Clearing the task drops the register screen and everything under it, so Back cannot
        // return to the form after the member is logged in.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private void restoreButton() {
        activity.submitting = false;
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText(activity.getString(R.string.auth_register));
    }
}
