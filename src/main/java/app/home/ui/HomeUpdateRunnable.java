package app.home.ui;

import android.util.Log;
import android.widget.Toast;

import api.ApiClient;

import com.soldalio.app.ui.home.HomeActivity;

import common.DelayedAction;

import html.HtmlElement;

import java.util.Iterator;

/**
 * action 0 checks the store listing for a newer version. Any other value refreshes config and
 * shows a Toast, so it must run on the UI thread.
 */
public final class HomeUpdateRunnable implements Runnable {
   public final int action;
   public final HomeActivity activity;

   public HomeUpdateRunnable(HomeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int action = this.action;
      HomeActivity activity = this.activity;
      switch (action) {
         case 0: {
            int code = HomeActivity.defaultCode;

            // Does blocking network I/O, so run action 0 off the UI thread. Any failure, whether
            // network or parsing, is only logged, and no prompt is shown.
            try {
               // Read the published version from the store listing page.
               String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en";
               http.PageConnection connection = com.bumptech.glide.c_2.j(url);
               http.PageRequest request = connection.request;
               request.getClass();
               request.timeout = 10000;
               validation.Validator.requireNotEmpty("User-Agent", "name");
               // Remove and then add, so the request carries only the value set here.
               request.removeHeader("User-Agent");
               request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
               validation.Validator.requireNotEmpty("Referer", "name");
               request.removeHeader("Referer");
               request.addHeader("Referer", "https://www.google.com");
               HtmlElement document = connection.get();
               // Matching on "Current Version" and "Version" relies on the hl=en page language in
               // the URL.
               Iterator iterator = document.select("div:contains(Current Version)").iterator();
               String version;

               while (true) {
                  if (!iterator.hasNext()) {
                     version = null;
                     break;
                  }

                  // Elements without a parent are skipped. The loop ends with version null when
                  // nothing matches.
                  HtmlElement parent = (HtmlElement)((HtmlElement)iterator.next()).parentNode;
                  if (parent == null) {
                     continue;
                  }

                  HtmlElement span = parent.selectFirst("span span");
                  if (span != null) {
                     version = span.text().trim();
                     break;
                  }
               }

               if (version == null || version.isEmpty()) {
                  // Fallback layout: the first list item mentioning Version that contains a span.
                  for (HtmlElement item : (Iterable<HtmlElement>)document.select("div[role=listitem]")) {
                     if (!item.text().contains("Version") && !item.text().contains("Current Version")) {
                        continue;
                     }

                     HtmlElement span = item.selectFirst("span");
                     if (span != null) {
                        version = span.text().trim();
                        break;
                     }
                  }
               }

               // "2.0" is ignored outright. Only a version that isVersionNewer accepts is handed
               // to the UI thread as DelayedAction 11.
               if (version != null && !version.isEmpty() && !version.equals("2.0") && HomeActivity.isVersionNewer(version)) {
                  activity.runOnUiThread(new DelayedAction(activity, 11, version));
               }
            } catch (Exception e) {
               Log.e("UpdateCheck", "Failed to check version", e);
            }
            break;
         }
         default: {
            int code = HomeActivity.defaultCode;
            ApiClient.refreshConfig();
            Toast.makeText(activity, "Config updated successfully!", 0).show();
         }
      }
   }
}
