package drawer;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Set on the drawer: keeps the drawer header clear of the status bar, on top of the header's own
 * top padding.
 */
public final class DrawerInsetsListener implements OnApplyWindowInsetsListener {
    public final View header;
    public final int baseTop;

    public DrawerInsetsListener(View header) {
        this.header = header;
        this.baseTop = header != null ? header.getPaddingTop() : 0;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (header != null) {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            header.setPadding(header.getPaddingLeft(), baseTop + top, header.getPaddingRight(), header.getPaddingBottom());
        }
        return insets;
    }
}
