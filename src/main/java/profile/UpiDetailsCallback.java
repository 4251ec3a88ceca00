/*
 * Fills UpiDetailsActivity's three payout fields from a getProfile reply. When at least one value
 * is saved, it sets the activity's hasSavedDetails flag, shows its details layout and disables
 * every field and the submit button.
 */
package profile;

import android.view.View;
import android.widget.EditText;

import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.ui.profile.UpiDetailsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getProfile for [UpiDetailsActivity]: the saved Paytm, Google Pay and PhonePe values fill the three
 * fields; once any is saved the form is locked.
 */
public final class UpiDetailsCallback implements Callback {
    public final UpiDetailsActivity activity;

    public UpiDetailsCallback(UpiDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null || ((ProfileResponse) response.body()).data == null) {
            return;
        }
        ProfileResponse.ProfileData data = ((ProfileResponse) response.body()).data;
        boolean saved = false;
        // values and inputs are index-aligned (0 Paytm, 1 Google Pay, 2 PhonePe), and the loop
        // bound of 3 relies on both arrays holding three entries.
        String[] values = {data.paytmNo, data.googlePayNo, data.phonePayNo};
        EditText[] inputs = {activity.paytmInput, activity.googlePayInput, activity.phonePeInput};
        for (int i = 0; i < 3; i++) {
            // Only non-empty values overwrite a field. If just paytmNo is saved, only the first
            // field is filled, saved becomes true, and all three fields are still disabled below.
            if (values[i] != null && !values[i].isEmpty()) {
                inputs[i].setText(values[i]);
                saved = true;
            }
        }
        // With no saved value, the fields and the submit button stay enabled.
        if (!saved) {
            return;
        }
        activity.hasSavedDetails = true;
        activity.detailsLayout.setVisibility(View.VISIBLE);
        for (EditText input : inputs) input.setEnabled(false);
        activity.submitButton.setEnabled(false);
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // The form stays empty and editable.
    }
}
