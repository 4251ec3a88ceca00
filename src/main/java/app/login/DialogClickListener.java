/*
 * Handles a dialog's OK button, using the action code to decide how to read the host object and
 * where to go next. Action 0 finishes the activity held by a ConfigResponseCallback, and action 1
 * finishes the RegisterActivity held by an AmountCallback. Actions 2 and 3 start the login screen
 * in a fresh task, from a context holder or from a callback's activity. Any other action logs the
 * ProfileActivity out, opens login and finishes the profile screen. The caller must pass a host
 * whose type matches the action, because each branch casts it without checking.
 */
package app.login;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.auth.RegisterActivity;
import com.soldalio.app.ui.profile.ProfileActivity;
import home.DialogContextHolder;
import app.listeners.ApiResponseCallback;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    /**
     * Its runtime type is set by the action; a mismatch throws ClassCastException when the button
     * is clicked.
     */
    public final Object host;

    public DialogClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {

            case 0:
                ((ConfigResponseCallback) host)
                        .activity
                        .finish();
                break;

            case 1:
                ((RegisterActivity) ((AmountCallback) host).activity)
                        .finish();
                break;

            case 2:
                DialogContextHolder holder = (DialogContextHolder) host;

                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // Back cannot return past the login screen.
                Intent intent = new Intent(holder.context, LoginActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK
                );

                holder.context.startActivity(intent);
                break;

            case 3:
                ApiResponseCallback apiResponseCallback = (ApiResponseCallback) host;

                Intent loginIntent = new Intent(apiResponseCallback.activity, LoginActivity.class);
                loginIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK
                );

                apiResponseCallback.activity.startActivity(loginIntent);
                break;

            default:
                ProfileActivity profileActivity = (ProfileActivity) host;

                // The session is cleared first, then login opens in a fresh task and the profile
                // screen finishes.
                profileActivity.sessionManager.logout();

                Intent logoutIntent = new Intent(profileActivity, LoginActivity.class);
                logoutIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK
                );

                profileActivity.startActivity(logoutIntent);
                profileActivity.finish();
                break;
        }
    }
}
