/*
 * Keeps a view clear of the status bar by setting its top padding to a fixed base plus the current
 * status-bar inset.
 */
package app.home.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class HomeInsetsListener implements OnApplyWindowInsetsListener {
   public final int paddingTop;

   public HomeInsetsListener(int paddingTop) {
      this.paddingTop = paddingTop;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
      // Adding to the stored base rather than the current padding keeps repeated inset passes from
      // stacking: a base of 16 with an inset of 24 gives 40 every time.
      view.setPadding(view.getPaddingLeft(), this.paddingTop + top, view.getPaddingRight(), view.getPaddingBottom());
      return insets;
   }
}
