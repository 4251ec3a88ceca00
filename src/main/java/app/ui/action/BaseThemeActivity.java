package app.ui.action;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Base of the screens drawn edge to edge: their content goes behind the system bars, and the
 * root view gets the bars' sizes as padding unless the screen handles the insets itself.
 */
public class BaseThemeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    /** False for screens that put their own insets listener on their views. */
    public boolean shouldHandleInsets() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null && shouldHandleInsets()) {
            ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
                Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return windowInsets;
            });
        }
    }
}
