/*
 * Runs one of two jobs chosen by the action code. Code 0 downloads the store listing page, scrapes
 * the published version from it and, when that version counts as newer, posts a DelayedAction
 * carrying it to the UI thread; any failure is only logged. Any other code refreshes the shared
 * API config and shows a toast, which is why HomeCallbacks posts this code through runOnUiThread.
 */
package app.home.ui;

import android.util.Log;
import android.widget.Toast;

import network.ApiClient;

import com.soldalio.app.ui.home.HomeActivity;

import common.DelayedAction;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Iterator;

public final class HomeUpdateRunnable implements Runnable {
   public final int action;
   public final HomeActivity activity;

   public HomeUpdateRunnable(HomeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (action) {
         case 0: {

            try {
               // Read the published version from the store listing page.
               String url = System.getProperty("store.url", "https://play.google.com/store/apps/details?id=") + activity.getPackageName() + "&hl=en";
               Document document = Jsoup.connect(url)
                     .timeout(10000)
                     .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                     .referrer("https://www.google.com")
                     .get();
               Iterator iterator = document.select("div:contains(Current Version)").iterator();
               String version;

               while (true) {
                  if (!iterator.hasNext()) {
                     version = null;
                     break;
                  }

                  // Each div matching the label is taken up to its parent, and that parent is
                  // searched for a nested span holding the value; a match with no parent is
                  // skipped.
                  Element parent = ((Element)iterator.next()).parent();
                  if (parent == null) {
                     continue;
                  }

                  Element span = parent.selectFirst("span span");
                  if (span != null) {
                     version = span.text().trim();
                     break;
                  }
               }

               if (version == null || version.isEmpty()) {
                  // Fallback for the other page layout: list items whose text mentions Version
                  // have their first span taken as the version.
                  for (Element item : document.select("div[role=listitem]")) {
                     if (!item.text().contains("Version") && !item.text().contains("Current Version")) {
                        continue;
                     }

                     Element span = item.selectFirst("span");
                     if (span != null) {
                        version = span.text().trim();
                        break;
                     }
                  }
               }

               // The result is posted with runOnUiThread so the DelayedAction with code 11 runs on
               // the UI thread, whichever thread ran this scrape.
               if (version != null && !version.isEmpty() && !version.equals("2.0") && HomeActivity.isVersionNewer(version)) {
                  activity.runOnUiThread(new DelayedAction(activity, 11, version));
               }
            } catch (Exception e) {
               Log.e("UpdateCheck", "Failed to check version", e);
            }
            break;
         }
         default: {
            ApiClient.refreshConfig();
            Toast.makeText(activity, "Config updated successfully!", Toast.LENGTH_SHORT).show();
         }
      }
   }
}
