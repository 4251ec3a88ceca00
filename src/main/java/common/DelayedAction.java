package common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soldalio.app.R;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.ui.auth.RegisterActivity;
import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.pending.CurrencyConverterActivity;

import app.home.ui.HomeCallbacks;
import app.login.ResponseCallback;

import network.ApiClient;

import retrofit2.Response;

import session.SessionManager;

/**
 * One Runnable for several screens: kind selects the branch, target and data are cast to the
 * types that branch expects. Kinds 14 to 17 end the press animation of a button 100 ms after it
 * started.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public DelayedAction(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: // com.soldalio.app.GameApp, NoConnectionActivity, HomeActivity: runs on a background executor
                if (data instanceof Runnable) {
                    // startup.GuardedTask, tasks.ConnectionCheckTask
                    ((Runnable) data).run();
                    return;
                }
                // HomeActivity's config refresh: the server settings are fetched and saved, then
                // both listeners hear of it, the completion on the UI thread.
                HomeActivity home = (HomeActivity) target;
                HomeCallbacks callbacks = (HomeCallbacks) data;
                boolean updated = false;
                String message = null;
                try {
                    Response<GameSettingsResponse> reply = ApiClient.getService().getSettings().execute();
                    GameSettingsResponse s = reply.body();
                    if (reply.isSuccessful() && s != null) {
                        new SessionManager(home).saveSettings(s.waNo, s.supportLink, s.appName, s.logoUrl,
                                s.marqueNotice, s.delhiActive, s.mumbaiActive, s.minDeposit, s.maxDeposit,
                                s.minWithdrawl, s.maxWithdrawl, s.withdrawlStartTime, s.withdrawlEndTime,
                                s.shareText, s.shareLink, s.referActive, s.videoUrl, s.showWinners,
                                s.winnersShowMinutes <= 0 ? 10 : s.winnersShowMinutes);
                        updated = true;
                    }
                    message = reply.message();
                } catch (Exception e) {
                    message = e.getMessage();
                }
                callbacks.onStatusChanged(updated ? "success" : "failed", message, updated);
                home.runOnUiThread(callbacks::onComplete);
                return;
            case 9: { // com.soldalio.app.ui.auth.RegisterActivity: the 6 s fallback of the device check
                // The flag is shared with AmountCallback 0, so the form is set up only once.
                boolean[] setUp = (boolean[]) data;
                if (!setUp[0]) {
                    setUp[0] = true;
                    ((RegisterActivity) target).setupViews();
                }
                return;
            }
            case 10: { // app.login.ResponseCallback (RegisterActivity): fresh settings, on the UI thread
                RegisterActivity activity = (RegisterActivity) ((ResponseCallback) target).target;
                GameSettingsResponse settings = (GameSettingsResponse) ((Response) data).body();
                View referral = activity.findViewById(R.id.referralContainer);
                if (referral != null) {
                    referral.setVisibility(settings.referActive ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 11: { // com.soldalio.app.ui.home.HomeActivity: a newer store version, on the UI thread
                HomeActivity activity = (HomeActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("Update Available")
                        .setMessage("Version " + data + " is available. Please update the app.")
                        .setPositiveButton("Update", (dialog, which) -> activity.openAppStore())
                        .setNegativeButton("Later", null)
                        .show();
                return;
            }
            case 12: { // com.soldalio.app.ui.pending.CurrencyConverterActivity: live rates arrived
                CurrencyConverterActivity activity = (CurrencyConverterActivity) target;
                String date = (String) data;
                activity.rateSourceView.setText("Live rates");
                activity.rateDateView.setText(date.isEmpty() ? "" : "Rates of " + date);
                return;
            }
            case 14: // com.soldalio.app.ui.wallet.AddFundActivity
            case 15: // com.soldalio.app.ui.wallet.AddFundQrActivity
            case 16: // com.soldalio.app.ui.wallet.AddFundScreenshotActivity
            case 17: // com.soldalio.app.ui.wallet.AddFundUtrActivity
                ((View) data).clearAnimation();
                return;
        }
    }
}
