package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Indeterminate bar for the splash: a segment sweeping from left to right, redrawn every frame.
 */
public class LoadingBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingBar(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#143D2C"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One sweep takes 1.2 s; the segment is a third of the width and enters from the left edge.
        float width = getWidth();
        float progress = (SystemClock.uptimeMillis() % 1200L) / 1200f;
        float start = progress * width * 4f / 3f - width / 3f;
        canvas.drawRect(start, 0f, start + width / 3f, getHeight(), paint);
        postInvalidateDelayed(16L);
    }
}
