/*
 * Handles a home-screen dialog button by the action code fixed at construction: 0 sends the user
 * to login, 1 logs out first and then does the same, and any other value opens the app's store
 * listing.
 */
package app.home.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.soldalio.app.ui.auth.LoginActivity;
import com.soldalio.app.ui.home.HomeActivity;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final HomeActivity activity;

   public HomeDialogClickListener(HomeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (action) {
         case 0: {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            // Clearing the task removes the home screen from the back stack, so Back cannot return
            // to it after the switch to login.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginIntent);
            break;
         }
         case 1: {
            // The session is logged out before the login screen is started.
            activity.session.logout();
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginIntent);
            break;
         }
         default: {

            try {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
         }
      }
   }
}
