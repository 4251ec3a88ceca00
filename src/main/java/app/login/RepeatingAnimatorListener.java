/*
 * Restarts its AnimatorSet each time the set ends, until the set has run three times; both mode
 * branches do the same thing.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public final class RepeatingAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Counts completed runs and is never reset, so once it reaches 3 this listener stops
     * restarting the set for good.
     */
    public int repeatCount;
    public final int mode;
    public final AnimatorSet animatorSet;

    public RepeatingAnimatorListener(AnimatorSet animatorSet, int mode) {
        this.repeatCount = 0;
        this.mode = mode;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                this.repeatCount++;

                // The first end makes it 1 and restarts, the second makes it 2 and restarts, and
                // the third makes it 3 and stops, giving three runs in total.
                if (this.repeatCount < 3) {
                    this.animatorSet.start();
                }
                break;

            default:
                this.repeatCount++;

                if (this.repeatCount < 3) {
                    this.animatorSet.start();
                }
                break;
        }
    }
}
