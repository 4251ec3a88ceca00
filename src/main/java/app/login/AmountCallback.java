package app.login;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

import com.soldalio.app.GameApp;
import com.soldalio.app.model.DeviceCheckResponse;
import com.soldalio.app.model.WalletResponse;
import com.soldalio.app.ui.auth.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 0: the register screen's device check, which cancels the 6 s fallback and sets the form up
 * once. Kind 1: the add-fund screen's wallet balance (the status line says when it can't be had).
 */
public final class AmountCallback implements Callback {

    public final int kind;
    public final Object activity;
    public final Object first, second, third;

    public AmountCallback(Object activity, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0: // com.soldalio.app.ui.auth.RegisterActivity
                GameApp.loading = false;
                // No answer: the fallback runs now instead of after 6 s.
                ((Handler) first).removeCallbacks((Runnable) second);
                ((Runnable) second).run();
                break;
            default: // com.soldalio.app.ui.wallet.AddFundActivity
                ((TextView) third).setText("Balance unavailable");
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0: // com.soldalio.app.ui.auth.RegisterActivity
                GameApp.loading = false;
                RegisterActivity registerActivity = (RegisterActivity) activity;
                ((Handler) first).removeCallbacks((Runnable) second);
                if (registerActivity.isFinishing()) {
                    break;
                }
                if (response.isSuccessful() && response.body() != null
                        && "blocked".equals(((DeviceCheckResponse) response.body()).status)) {
                    DeviceCheckResponse body = (DeviceCheckResponse) response.body();
                    // A blocked device never gets the form; OK closes the screen.
                    new AlertDialog.Builder(registerActivity)
                            .setTitle("Device Blocked")
                            .setMessage(body.message != null ? body.message : "Your device is blocked. Please contact Admin.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogClickListener(1, this))
                            .show();
                    break;
                }
                // Same as the fallback: the shared flag makes the form set up only once.
                ((Runnable) second).run();
                break;
            default: // com.soldalio.app.ui.wallet.AddFundActivity
                WalletResponse wallet = (WalletResponse) response.body();
                if (response.isSuccessful() && wallet != null && wallet.wallet != null) {
                    ((TextView) first).setText("₹ " + wallet.wallet);
                } else {
                    ((TextView) third).setText("Balance unavailable");
                }
                break;
        }
    }
}
