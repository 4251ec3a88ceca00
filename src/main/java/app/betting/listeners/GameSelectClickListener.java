/*
 * Routes taps on the Delhi game-select screen to one of four betting screens, chosen by the mode
 * given at construction. Mode 0 opens Jodi, 1 opens Haruf, 2 opens Crossing, and any other value
 * opens Copy-paste. Each button gets its own instance, which holds the activity that opens the
 * next screen.
 */
package app.betting.listeners;

import android.view.View;

import com.soldalio.app.ui.betting.delhi.DelhiCopyPasteActivity;
import com.soldalio.app.ui.betting.delhi.DelhiCrossingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiGameSelectActivity;
import com.soldalio.app.ui.betting.delhi.DelhiHarufBettingActivity;
import com.soldalio.app.ui.betting.delhi.DelhiJodiBettingActivity;

public final class GameSelectClickListener implements View.OnClickListener {
    public final DelhiGameSelectActivity activity;
    public final int mode;

    public GameSelectClickListener(DelhiGameSelectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DelhiGameSelectActivity ctx = this.activity;
        switch (mode) {
            case 0:
                {
                    ctx.openActivity(DelhiJodiBettingActivity.class);
                    return;
                }
            case 1:
                {
                    ctx.openActivity(DelhiHarufBettingActivity.class);
                    return;
                }
            case 2:
                {
                    ctx.openActivity(DelhiCrossingActivity.class);
                    return;
                }
            // Any value outside 0-2, negatives included, falls through to the copy-paste screen.
            default:
                {
                    ctx.openActivity(DelhiCopyPasteActivity.class);
                    return;
                }
        }
    }
}
