package app.ui.action;

import android.os.CountDownTimer;

import com.soldalio.app.ui.NoConnectionActivity;

/**
 * Keeps the no-connection screen's Retry button disabled for the cooldown, then enables it again.
 */
public final class ButtonCooldownTimer extends CountDownTimer {

    public final NoConnectionActivity activity;

    public ButtonCooldownTimer(NoConnectionActivity activity, long millis) {
        super(millis, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (!activity.destroyed) {
            activity.retryButton.setEnabled(true);
        }
    }
}
