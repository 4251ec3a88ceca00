/*
 * Handles the Retrofit reply to the login request sent by LoginClickListener. Every outcome first
 * restores the login button that was disabled on submit, and failures or unsuccessful replies show
 * a toast. A successful reply with status "success" and member data saves the login details, then
 * reads the member status. "Inactive" shows a blocked dialog and stays on the login screen.
 * Otherwise the status is saved and the loading flag cleared. The app then opens the pending
 * dashboard for "Pending" or the home screen for any other status, in a new task, and finishes the
 * login activity.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.soldalio.app.GameApp;
import com.soldalio.app.R;
import com.soldalio.app.model.LoginResponse;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginResponseCallback implements Callback {

    public final LoginActivity activity;

    public LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Re-enabled on failure so the user can try again.
        activity.loginButton.setEnabled(true);
        activity.loginButton.setText(activity.getString(R.string.login));

        Toast.makeText(
                activity,
                activity.getString(R.string.login_failed_try_again),
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.loginButton.setEnabled(true);
        activity.loginButton.setText(activity.getString(R.string.login));

        if (response.isSuccessful() && response.body() != null) {
            LoginResponse body = (LoginResponse) response.body();

            // The status check ignores case, so "SUCCESS" passes; missing member data fails even
            // when the status is success.
            if (!"success".equalsIgnoreCase(body.status) || body.memberData == null) {
                Toast.makeText(
                        activity,
                        body.message != null ? body.message : "Login failed",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            // Login data is saved before the member status is checked, so a blocked account still
            // has its details and token stored.
            activity.preferences.saveLogin(
                    body.memberData.memberId,
                    body.memberData.memberName,
                    body.memberData.memberMobile,
                    body.authToken != null ? body.authToken : ""
            );

            // A missing member status defaults to "Active", which leads to HomeActivity.
            String status =
                    body.memberStatus != null
                            ? body.memberStatus
                            : "Active";

            // Checked case-insensitively, so "inactive" also shows the blocked dialog.
            if ("Inactive".equalsIgnoreCase(status)) {
                new AlertDialog.Builder(activity)
                        .setTitle("\u26D4 Account Blocked")
                        .setMessage(
                                "Your account has been blocked by the admin.\n" +
                                "Please contact support."
                        )
                        .setCancelable(false)
                        .setPositiveButton("OK", null)
                        .show();
                // The null listener means OK only closes the dialog, leaving the user on the login
                // screen.
                return;
            }

            // Only reached for accounts that are not blocked, since the Inactive branch returns
            // before this.
            activity.preferences.saveStatus(status);

            Class<?> target =
                    "Pending".equalsIgnoreCase(status)
                            ? PendingDashboardActivity.class
                            : HomeActivity.class;

            GameApp.loading = false;

            Intent intent = new Intent(activity, target);
            // Clears the task so Back from the destination does not return to login.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK
            );

            activity.startActivity(intent);
            activity.finish();

        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.network_error_try_again),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
