package k0;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of a list child; b holds the insets its decorations add around it. */
public class S_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public S_2(int width, int height) {
        super(width, height);
    }
}
