/*
 * Bridges listener callbacks to the home screen: completion refreshes the balance, while any
 * status change posts a config refresh to the UI thread and ignores its arguments.
 */
package app.home.ui;

import api.CompletionListener;

import callback.StatusListener;

import com.soldalio.app.ui.home.HomeActivity;

public final class HomeCallbacks implements StatusListener, CompletionListener {
   public final HomeActivity activity;

   public HomeCallbacks(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.refreshBalance();
   }

   @Override
   public final void onStatusChanged(String status, String message, boolean success) {
      activity.runOnUiThread(new HomeUpdateRunnable(activity, 1));
   }
}
