/*
 * Handles clicks on the registration screen. Action 0 reads the name, mobile, password and
 * optional referral code and validates them, marking the first bad field with an error and moving
 * focus to it. When the form is valid and has a referral code that is not being submitted, the
 * code is sent to the referral endpoint, with ReferralCheckCallback carrying all four values.
 * Otherwise registerMember is called directly. Any other action returns to the login screen and
 * finishes this one.
 */
package app.login;

import util.AmountFormatter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;
import network.ApiClient;
import com.google.gson.JsonObject;

/**
 * Built once per action, and the action number decides whether a click submits the form or goes
 * back to login.
 */
public final class RegisterClickListener implements View.OnClickListener {

    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity registerActivity = activity;

        switch (action) {

            case 0:
                // name
                String name = (registerActivity.nameInput.getText() != null)
                        ? AmountFormatter.textOf(registerActivity.nameInput)
                        : "";

                // mobile
                String mobile = (registerActivity.mobileInput.getText() != null)
                        ? AmountFormatter.textOf(registerActivity.mobileInput)
                        : "";

                // password
                String password = (registerActivity.passwordInput.getText() != null)
                        ? AmountFormatter.textOf(registerActivity.passwordInput)
                        : "";

                // referral code
                String referral = (registerActivity.referralInput.getText() != null)
                        ? AmountFormatter.textOf(registerActivity.referralInput)
                        : "";

                // Set only by a failing check, so a valid form requests no focus change.
                View focusView = null;

                if (TextUtils.isEmpty(name)) {
                    registerActivity.nameInput.setError("Enter your name");
                    focusView = registerActivity.nameInput;

                } else if (mobile.length() != 10) {
                    registerActivity.mobileInput.setError("Enter valid 10-digit mobile number");
                    focusView = registerActivity.mobileInput;

                } else if (password.length() < 4) {
                    registerActivity.passwordInput.setError("Minimum 4 characters required");
                    focusView = registerActivity.passwordInput;

                } else if (password.length() > 10) {
                    registerActivity.passwordInput.setError("Maximum 10 characters allowed");
                    focusView = registerActivity.passwordInput;

                } else if (!referral.isEmpty() && referral.length() < 3) {
                    registerActivity.referralInput.setError("Minimum 3 digits required");
                    focusView = registerActivity.referralInput;

                } else if (!referral.isEmpty() && !registerActivity.submitting) {
                    // Disabled while the referral request is in flight.
                    registerActivity.submitButton.setEnabled(false);
                    registerActivity.submitButton.setText(
                            registerActivity.getString(com.soldalio.app.R.string.processing)
                    );

                    JsonObject body = new JsonObject();
                    body.addProperty("referral_code", referral);

                    registerActivity.enqueueCall(
                            ApiClient.api().validateReferral(body),
                            new ReferralCheckCallback(
                                    registerActivity,
                                    name,
                                    mobile,
                                    password,
                                    referral
                            )
                    );

                } else {
                    // Reached with an empty referral, or when submitting is true, in which case
                    // the referral is replaced by an empty string.
                    registerActivity.registerMember(
                            name,
                            mobile,
                            password,
                            registerActivity.submitting ? "" : referral
                    );
                }

                if (focusView != null) {
                    focusView.requestFocus();
                }
                break;

            default:

                // CLEAR_TOP with SINGLE_TOP returns to an existing LoginActivity in the task
                // instead of stacking a new one.
                Intent intent = new Intent(registerActivity, LoginActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                );

                registerActivity.startActivity(intent);
                registerActivity.finish();
                break;
        }
    }
}
