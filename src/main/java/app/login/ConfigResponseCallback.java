/*
 * Handles Retrofit replies for the login screen's startup requests, with the mode passed in
 * deciding what each reply means. Mode 0 treats the body as a device check: it clears the global
 * loading flag and, when the server reports the device as blocked, shows a dialog that cannot be
 * dismissed. That dialog's OK button, through DialogClickListener action 0, finishes the activity.
 * Mode 1 ignores replies, and any other mode stores the returned game settings in the activity's
 * preferences and commits them.
 */
package app.login;

import android.app.AlertDialog;

import com.soldalio.app.GameApp;
import com.soldalio.app.model.DeviceCheckResponse;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.ui.auth.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfigResponseCallback implements Callback {

    /**
     * Picks the branch in both callbacks; on success only mode 0 and values other than 1 do any
     * work.
     */
    public final int mode;
    public final LoginActivity activity;

    public ConfigResponseCallback(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Only the device-check mode manages the loading flag, so failures in other modes leave it
        // unchanged.
        if (mode == 0) {
            GameApp.loading = false;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (mode) {
            case 0:
                // Cleared before the body is checked, so an unsuccessful or empty reply still ends
                // loading.
                GameApp.loading = false;

                if (response.isSuccessful() && response.body() != null) {
                    DeviceCheckResponse body = (DeviceCheckResponse) response.body();

                    // Any status other than the exact lowercase "blocked" lets the login screen
                    // carry on untouched.
                    if ("blocked".equals(body.status)) {
                        String message =
                                body.message != null
                                        ? body.message
                                        : "Your device is blocked. Please contact Admin.";

                        new AlertDialog.Builder(activity)
                                .setTitle("Device Blocked")
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(
                                        "OK",
                                        new DialogClickListener(0, this)
                                )
                                .show();
                    }
                }
                break;

            case 1:
                break;

            default:
                if (response.isSuccessful() && response.body() != null) {
                    GameSettingsResponse data = (GameSettingsResponse) response.body();

                    activity.preferences.saveGameSettings(
                            data.waNo,
                            data.supportLink,
                            data.appName,
                            data.logoUrl,
                            data.marqueNotice,
                            data.delhiActive,
                            data.mumbaiActive,
                            data.minDeposit,
                            data.maxDeposit,
                            data.minWithdrawl,
                            data.maxWithdrawl,
                            data.withdrawlStartTime,
                            data.withdrawlEndTime,
                            data.shareText,
                            data.shareLink,
                            data.referActive,
                            data.videoUrl,
                            data.showWinners,
                            data.winnersShowMinutes <= 0 ? 10 : data.winnersShowMinutes
                    );

                    // The saved values are only written once commit runs, so it must follow
                    // saveGameSettings.
                    activity.preferences.commit();
                }
                break;
        }
    }
}
