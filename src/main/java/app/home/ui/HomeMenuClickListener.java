/*
 * Dispatches home-screen taps by an action code fixed at construction, so one listener class
 * serves every button and drawer item. Codes 0 to 6 switch tabs, fragments or the drawer inside
 * the activity; 7 to 14 open a screen or share and then close the drawer; 15 asks to log out. Any
 * other code starts a background config fetch whose listener is a HomeCallbacks, which can lead to
 * a balance refresh or a UI-thread config refresh.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import network.ApiClient;
import network.BackgroundExecutor;

import com.soldalio.app.ui.home.HomeActivity;
import com.soldalio.app.ui.more.GameRatesActivity;
import com.soldalio.app.ui.more.TermsActivity;
import com.soldalio.app.ui.more.WatchVideoActivity;
import com.soldalio.app.ui.profile.ProfileActivity;
import com.soldalio.app.ui.profile.UpiDetailsActivity;
import com.soldalio.app.ui.result.DelhiResultActivity;
import com.soldalio.app.ui.result.MumbaiResultActivity;

import common.DelayedAction;

import fragments.BidsFragment;

import home.DialogContextHolder;

public final class HomeMenuClickListener implements View.OnClickListener {
   public final int action;
   public final HomeActivity activity;

   public HomeMenuClickListener(HomeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Cases 7 to 14 do their work and then close the drawer. Cases 0, 1, 5 and 6 turn an
      // exception thrown during the call into a toast instead of a crash.
      switch (action) {
         case 0: {
            try {
               // The support link request and a DialogContextHolder for its result are handed to
               // the activity's enqueueCall; a throw while building or queueing it shows a toast.
               activity.enqueueCall(ApiClient.getInstance().getSupportLink(), new DialogContextHolder(activity, 3));
            } catch (Exception e) {
               Toast.makeText(activity, "Error opening support", Toast.LENGTH_SHORT).show();
            }
            break;
         }
         case 1: {
            try {
               // The history tab is highlighted before the bids fragment is shown, so the tab bar
               // matches the content; a throw from either step ends in the toast.
               activity.highlightTab(activity.historyTab);
               activity.showFragment(new BidsFragment());
            } catch (Exception e) {
               Toast.makeText(activity, "Error loading bids", Toast.LENGTH_SHORT).show();
            }
            break;
         }
         case 2:
            // Opens the navigation drawer from the start edge, which is the left in left-to-right
            // layouts and the right in right-to-left ones.
            activity.drawerLayout.openDrawer(GravityCompat.START);
            break;
         case 3: {
            // Codes 3 and 6 both open the wallet tab; only 6 catches a failure and shows a toast.
            activity.openWalletTab();
            break;
         }
         case 4:
            activity.drawerLayout.closeDrawers();
            break;
         case 5: {
            try {
               activity.showHomeFragment();
            } catch (Exception e) {
               Toast.makeText(activity, "Error loading home", Toast.LENGTH_SHORT).show();
            }
            break;
         }
         case 6: {
            try {
               activity.openWalletTab();
            } catch (Exception e) {
               Toast.makeText(activity, "Error loading wallet", Toast.LENGTH_SHORT).show();
            }
            break;
         }
         case 7: {
            activity.showHomeFragment();
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 8: {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 9: {
            activity.startActivity(new Intent(activity, UpiDetailsActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 10: {
            activity.startActivity(new Intent(activity, WatchVideoActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 11: {
            // The result screen follows the session's market type: any casing of mumbai, such as
            // MUMBAI, opens the Mumbai screen, and every other value, null included, opens the
            // Delhi one.
            boolean mumbai = "mumbai".equalsIgnoreCase(activity.session.getMarketType());
            activity.startActivity(new Intent(activity, mumbai ? MumbaiResultActivity.class : DelhiResultActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 12: {
            activity.startActivity(new Intent(activity, GameRatesActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 13: {
            activity.startActivity(new Intent(activity, TermsActivity.class));
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 14: {
            activity.shareApp();
            activity.drawerLayout.closeDrawers();
            break;
         }
         case 15: {
            // Unlike 7 to 14, this code leaves the drawer open and only shows the logout dialog.
            activity.showLogoutDialog();
            break;
         }
         default:
            // The drawer closes and a toast appears before the fetch starts, so the user gets
            // feedback at once while the DelayedAction with code 8 runs on the shared background
            // executor.
            activity.drawerLayout.closeDrawers();
            Toast.makeText(activity, "Fetching latest config...", Toast.LENGTH_SHORT).show();
            HomeCallbacks callbacks = new HomeCallbacks(activity);
            DelayedAction task = new DelayedAction(activity, 8, callbacks);
            BackgroundExecutor.executor.execute(task);
      }
   }
}
