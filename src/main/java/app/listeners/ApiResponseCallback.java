/*
 * Handles Retrofit replies for the pending dashboard, and the action value picks how the body is
 * read. Action 0 treats the body as game settings and stores them through the activity's
 * SessionManager. Any other action treats it as a device check and, depending on its status, opens
 * the home screen, blocks the user, or sends them back to login. The activity's session is the
 * only state it touches, and failures change nothing.
 */
package app.listeners;

import session.SessionManager;

import android.content.Intent;

import com.soldalio.app.model.DeviceCheckResponse;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;

import androidx.appcompat.app.AlertDialog;

import app.login.DialogClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiResponseCallback implements Callback {
    // 0: game settings response, otherwise: device check response
    public final int action;
    public final PendingDashboardActivity activity;

    public ApiResponseCallback(PendingDashboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.action) {
            case 0:
                // A reply needs both a 2xx code and a body; otherwise the saved settings stay as
                // they were.
                if (response.isSuccessful() && response.body() != null) {
                    final GameSettingsResponse settings = (GameSettingsResponse) response.body();
                    final String waNo = settings.waNo;
                    // A null waNo discards the whole settings object, even when the other fields
                    // are present.
                    if (waNo != null) {
                        final SessionManager session = this.activity.session;
                        // A zero or negative winners duration is stored as 10, so 0 becomes 10
                        // while 5 stays 5.
                        session.saveSettings(waNo, settings.supportLink, settings.appName, settings.logoUrl,
                                settings.marqueNotice, settings.delhiActive, settings.mumbaiActive,
                                settings.minDeposit, settings.maxDeposit, settings.minWithdrawl,
                                settings.maxWithdrawl, settings.withdrawlStartTime, settings.withdrawlEndTime,
                                settings.shareText, settings.shareLink, settings.referActive, settings.videoUrl,
                                settings.showWinners,
                                settings.winnersShowMinutes <= 0 ? 10 : settings.winnersShowMinutes);
                    }
                }
                return;
            default: {
                if (!response.isSuccessful() || response.body() == null) return;

                final String status = ((DeviceCheckResponse) response.body()).status;
                // Putting the literal first means a null status matches no case, and any
                // unrecognised status does nothing.
                if ("valid".equals(status)) {
                    this.activity.session.saveStatus("Active");
                    final Intent in = new Intent(this.activity, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                    // the pending dashboard.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.activity.startActivity(in);
                } else if ("inactive".equals(status)) {
                    // The session is cleared before the dialog appears, and because the dialog
                    // can't be cancelled, OK (passed to DialogClickListener with this callback) is
                    // the only way out.
                    this.activity.session.clearSession();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                            .setTitle("⛔ You Are Blocked");
                    builder.setMessage("Your account has been blocked by the admin.\nPlease contact support.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogClickListener(3, this));
                    builder.show();
                } else if ("token_mismatch".equals(status)) {
                    this.activity.session.clearSession();
                    final Intent in = new Intent(this.activity, LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.activity.startActivity(in);
                }
                return;
            }
        }
    }

    /**
     * Network failures are ignored: no retry, no message, and no change to session state.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
