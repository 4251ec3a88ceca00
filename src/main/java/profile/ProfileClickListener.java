package profile;

import android.content.Intent;
import android.view.View;

import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.ui.profile.BankDetailsActivity;
import com.soldalio.app.ui.profile.ChangePasswordActivity;
import com.soldalio.app.ui.profile.ProfileActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;
import com.soldalio.app.ui.wallet.WithdrawActivity;

/**
 * The cards and the withdraw button of [ProfileActivity], selected by [kind]: 0 the profile card
 * (the payout numbers: UPI details), 1 bank details with the saved ones as extras, 2 change
 * password, 3 withdraw.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProfileClickListener(ProfileActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = (ProfileActivity) target;
        switch (kind) {
            case 0: // com.soldalio.app.ui.profile.UpiDetailsActivity
                activity.startActivity(new Intent(activity, UpiDetailsActivity.class));
                return;
            case 1: // com.soldalio.app.ui.profile.BankDetailsActivity
                Intent intent = new Intent(activity, BankDetailsActivity.class);
                ProfileResponse.ProfileData data = activity.profileData;
                // Before getProfile has answered there is nothing to pass; the screen asks itself.
                if (data != null) {
                    intent.putExtra("ac_holder_name", data.acHolderName);
                    intent.putExtra("account_no", data.accountNo);
                    intent.putExtra("ifsc_code", data.ifscCode);
                    intent.putExtra("bank_name", data.bankName);
                    intent.putExtra("branch_name", data.branchName);
                }
                activity.startActivity(intent);
                return;
            case 2: // com.soldalio.app.ui.profile.ChangePasswordActivity
                activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                return;
            default: // com.soldalio.app.ui.wallet.WithdrawActivity
                activity.startActivity(new Intent(activity, WithdrawActivity.class));
                return;
        }
    }
}
