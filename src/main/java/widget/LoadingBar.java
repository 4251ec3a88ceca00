package widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Indeterminate bar for the splash: a segment sweeping from left to right while attached.
 */
public class LoadingBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public LoadingBar(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#143D2C"));
        animator.setDuration(1200L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> invalidate());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The segment is a third of the width and enters from the left edge.
        float width = getWidth();
        float start = (float) animator.getAnimatedValue() * width * 4f / 3f - width / 3f;
        canvas.drawRect(start, 0f, start + width / 3f, getHeight(), paint);
    }
}
