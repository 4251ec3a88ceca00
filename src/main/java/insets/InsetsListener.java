package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Window-insets listener of the edge-to-edge screens; kind names the screen. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 12: // com.soldalio.app.ui.pending.CurrencyConverterActivity
            case 13: // com.soldalio.app.ui.pending.EmiCalculatorActivity
            case 14: // com.soldalio.app.ui.pending.PassportPhotoActivity
            case 15: // com.soldalio.app.ui.pending.PendingDashboardActivity
                // The root layout keeps its content clear of the status and navigation bars.
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
        }
        return insets;
    }
}
