/*
 * Keeps the register form's name, mobile, password and referral code while the code is checked, so
 * a good answer can pass them on unchanged to registerMember. Both bad outcomes re-enable the
 * submit button and restore its label; only a server rejection marks the referral field.
 */
package app.login;

import android.widget.Toast;

import com.soldalio.app.R;
import com.soldalio.app.model.BetResponse;
import com.soldalio.app.ui.auth.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles validateReferral: a valid code goes on to register with it; otherwise the server's
 * message shows and the submit button comes back.
 */
public final class ReferralCheckCallback implements Callback {

    public final RegisterActivity activity;
    public final String name, mobile, password, referral;

    public ReferralCheckCallback(RegisterActivity activity, String name, String mobile, String password, String referral) {
        this.activity = activity;
        this.name = name;
        this.mobile = mobile;
        this.password = password;
        this.referral = referral;
    }

    /**
     * A network failure says nothing about the code itself, so only a connection toast shows and
     * the referral field gets no error.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText(activity.getString(R.string.auth_register));
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        BetResponse body = (BetResponse) response.body();
        // All three must hold: an HTTP success, a body, and a status of "success" in any case, so
        // "SUCCESS" passes and "ok" does not.
        if (response.isSuccessful() && body != null && "success".equalsIgnoreCase(body.status)) {
            // The button stays disabled here because registration goes on; the return skips the
            // reset below.
            activity.registerMember(name, mobile, password, referral);
            return;
        }
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText(activity.getString(R.string.auth_register));
        // The server's message wins when present; the same text goes to the field's error and to
        // the toast.
        String message = body != null && body.message != null ? body.message : "Invalid referral code";
        activity.referralInput.setError(message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
