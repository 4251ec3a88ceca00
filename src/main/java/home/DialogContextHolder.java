package home;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.login.DialogClickListener;

import com.soldalio.app.R;
import com.soldalio.app.model.GameSettingsResponse;
import com.soldalio.app.model.ProfileResponse;
import com.soldalio.app.model.WalletResponse;
import com.soldalio.app.ui.home.HomeActivity;

import market.DelhiMarketFragment;
import market.MumbaiMarketFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the home screen's calls; kind picks the reply: 0 the member's settings
 * (fetchSettings), 1 the balance (fetchBalance), 2 the app info (fetchAppInfo), 3 the support link
 * (getSupportLink, from the support tab).
 */
public final class DialogContextHolder implements Callback {
    public final int kind;
    public final HomeActivity context;

    public DialogContextHolder(HomeActivity context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Object body = response.body();
        switch (kind) {
            case 0: { // ProfileResponse: the member's details, market type and bid limits
                if (body == null) return;
                ProfileResponse reply = (ProfileResponse) body;
                if ("inactive".equals(reply.status)) {
                    // Blocked by the admin: the session is cleared and OK opens the login screen
                    // (DialogClickListener 2).
                    context.session.clearSession();
                    new AlertDialog.Builder(context)
                            .setTitle("⛔ You Are Blocked")
                            .setMessage(reply.message)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogClickListener(2, this))
                            .show();
                } else if ("token_mismatch".equals(reply.status)) {
                    context.showSessionEnded(reply.message);
                } else if (reply.data != null) {
                    context.session.saveProfile(reply.data);
                    // The market list shown in onCreate followed the stored type, which this reply
                    // may have changed.
                    Fragment shown = context.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
                    boolean mumbai = "mumbai".equalsIgnoreCase(reply.data.marketType);
                    if (mumbai ? shown instanceof DelhiMarketFragment : shown instanceof MumbaiMarketFragment) {
                        context.showHomeFragment();
                    }
                }
                return;
            }
            case 1: { // WalletResponse: the balance
                WalletResponse reply = (WalletResponse) body;
                if (reply == null || reply.wallet == null) return;
                context.session.saveWallet(reply.wallet);
                if (context.balanceText != null) context.balanceText.setText("₹ " + reply.wallet);
                return;
            }
            case 2: { // GameSettingsResponse: saved as at login
                if (body == null) return;
                GameSettingsResponse s = (GameSettingsResponse) body;
                context.session.saveGameSettings(s.waNo, s.supportLink, s.appName, s.logoUrl,
                        s.marqueNotice, s.delhiActive, s.mumbaiActive, s.minDeposit, s.maxDeposit,
                        s.minWithdrawl, s.maxWithdrawl, s.withdrawlStartTime, s.withdrawlEndTime,
                        s.shareText, s.shareLink, s.referActive, s.videoUrl, s.showWinners,
                        s.winnersShowMinutes <= 0 ? 10 : s.winnersShowMinutes);
                return;
            }
            default: { // 3, GameSettingsResponse: the support link
                GameSettingsResponse s = (GameSettingsResponse) body;
                HomeActivity.openSupport(context, s != null ? s.supportLink : null);
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Without a link, support falls back to the stored WhatsApp number.
        if (kind == 3) HomeActivity.openSupport(context, null);
    }
}
