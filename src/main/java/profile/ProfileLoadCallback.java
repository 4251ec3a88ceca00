package profile;

import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.ui.profile.ProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** getProfile for [ProfileActivity]: keeps the details for the bank card and shows the fresh name, phone and balance. */
public final class ProfileLoadCallback implements Callback {
    public final ProfileActivity activity;

    public ProfileLoadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null || ((ProfileResponse) response.body()).data == null) {
            return;
        }
        ProfileResponse.ProfileData data = ((ProfileResponse) response.body()).data;
        activity.profileData = data;
        if (data.memberName != null) activity.nameView.setText(data.memberName);
        if (data.memberMobile != null) activity.phoneView.setText(data.memberMobile);
        if (data.wallet != null) activity.balanceView.setText("Balance: ₹" + data.wallet);
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // The screen keeps the session's values.
    }
}
