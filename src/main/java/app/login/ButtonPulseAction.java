/*
 * Picks the screen's main button by kind, builds one 400 ms scale pulse on both axes, and hands
 * that same set to a listener that gets the set itself and a flag of 0 for the login screen and 1
 * otherwise. The set is built fresh on each run, so nothing carries over from an earlier pulse.
 */
package app.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;

/**
 * End action of the entrance animations: once the main button has settled it pulses, three
 * plays in all (RepeatingAnimatorListener restarts the set).
 */
public final class ButtonPulseAction implements Runnable {

    public final int kind;
    public final Object target;

    public ButtonPulseAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        View button;
        // Kind 12 is the login screen; every other kind is taken as the register screen, so target
        // must match that cast.
        switch (kind) {
            case 12: // com.soldalio.app.ui.auth.LoginActivity
                button = ((LoginActivity) target).loginButton;
                break;
            default: // com.soldalio.app.ui.auth.RegisterActivity
                button = ((RegisterActivity) target).submitButton;
                break;
        }
        AnimatorSet pulse = new AnimatorSet();
        // Both animators run in one set so width and height grow in step: scale goes 1 to 1.05 and
        // back to 1, leaving the button at its own size when the play ends.
        pulse.playTogether(
                ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(button, View.SCALE_Y, 1f, 1.05f, 1f));
        pulse.setDuration(400L);
        // The listener's flag comes from the same kind test as the switch, so it always agrees
        // with the button chosen above.
        pulse.addListener(new RepeatingAnimatorListener(pulse, kind == 12 ? 0 : 1));
        pulse.start();
    }
}
