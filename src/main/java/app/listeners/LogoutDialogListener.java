/*
 * Button handler for the dashboard's exit and logout dialogs. Action 0 calls finishAffinity, which
 * closes every activity in the task and leaves the session as it is. Any other action clears the
 * session and starts LoginActivity in a fresh task.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.pending.PendingDashboardActivity;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    // 0: exit the app, otherwise: log out
    public final int action;
    public final PendingDashboardActivity activity;

    public LogoutDialogListener(PendingDashboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        switch (this.action) {
            case 0:
                this.activity.finishAffinity();
                return;
            default: {
                this.activity.session.clearSession();
                final Intent i = new Intent(this.activity, LoginActivity.class);
                // These flags drop the dashboard from the back stack, so Back cannot return to it
                // after logout.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(i);
                return;
            }
        }
    }
}
