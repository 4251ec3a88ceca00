package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of a list child; decorInsets holds the insets its decorations add around it. */
public class DecoratedLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();

    public DecoratedLayoutParams(int width, int height) {
        super(width, height);
    }
}
