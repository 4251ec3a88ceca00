/*
 * Fills BankDetailsActivity's form from a getProfile reply when the member already has bank
 * details on the server. It writes straight into the activity's public views and its
 * hasSavedDetails flag, then shows the details layout and disables the five inputs and the submit
 * button.
 */
package profile;

import android.view.View;

import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.ui.profile.BankDetailsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** getProfile for [BankDetailsActivity]: saved bank details fill the form and lock it, as the extras do. */
public final class BankDetailsCallback implements Callback {
    public final BankDetailsActivity activity;

    public BankDetailsCallback(BankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A failed HTTP status, a missing body or a body without data all end here, and the form
        // is left as it was.
        if (!response.isSuccessful() || response.body() == null || ((ProfileResponse) response.body()).data == null) {
            return;
        }
        ProfileResponse.ProfileData data = ((ProfileResponse) response.body()).data;
        // An absent or empty account number counts as no saved details, even when the other bank
        // fields carry values, so nothing is filled or locked.
        if (data.accountNo == null || data.accountNo.isEmpty()) {
            return;
        }
        activity.holderNameInput.setText(data.acHolderName);
        activity.accountNoInput.setText(data.accountNo);
        activity.ifscInput.setText(data.ifscCode);
        activity.bankNameInput.setText(data.bankName);
        activity.branchNameInput.setText(data.branchName);
        activity.hasSavedDetails = true;
        activity.detailsLayout.setVisibility(View.VISIBLE);
        // The inputs are locked only after all five have been filled, so every locked field shows
        // the server's value, even a null one.
        activity.holderNameInput.setEnabled(false);
        activity.accountNoInput.setEnabled(false);
        activity.ifscInput.setEnabled(false);
        activity.bankNameInput.setEnabled(false);
        activity.branchNameInput.setEnabled(false);
        activity.submitButton.setEnabled(false);
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // The form keeps what the extras gave it.
    }
}
