package app.home.ui;

import android.view.View;

import com.soldalio.app.ui.home.HomeActivity;

import insets.InsetsListener;
import insets.ViewInsets;

public final class HomeInsetsListener implements InsetsListener {
   public final int paddingTop;

   public HomeInsetsListener(int paddingTop) {
      this.paddingTop = paddingTop;
   }

   @Override
   public final ViewInsets onApplyWindowInsets(View view, ViewInsets insets) {
      int code = HomeActivity.defaultCode;
      int top = insets.impl.getInsets(1).top;
      view.setPadding(view.getPaddingLeft(), this.paddingTop + top, view.getPaddingRight(), view.getPaddingBottom());
      return insets;
   }
}
