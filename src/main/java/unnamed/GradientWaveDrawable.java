/*
 * A single ValueAnimator moves fraction from 0 to 1 and invalidates the drawable on every tick.
 * draw paints the whole bounds in one colour, then a circle in the other colour whose radius is
 * that fraction of the distance to the farthest corner. growing decides which colour is the
 * background and whether the radius rises or falls. Each run cancels the previous animator, so
 * quick show and hide calls restart from fraction 0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of the talk button. show() grows a circle of the second colour from the centre
 * point over the first; hide() shrinks a circle of the first colour back into the centre over the
 * second. Either takes 450 ms and ends with the second colour everywhere.
 */
public final class GradientWaveDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstColor;
    private int secondColor;
    /**
     * Negative means unset, and each axis falls back to the bounds' centre on its own, so a centre
     * with a negative coordinate cannot be chosen.
     */
    private float centerX = -1f;
    private float centerY = -1f;
    private float fraction;
    private boolean growing = true;
    private ValueAnimator animator;

    public GradientWaveDrawable(int firstColor, int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    /** Centre of the wave in the drawable's coordinates; the bounds' centre until set. */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setColors(int first, int second) {
        firstColor = first;
        secondColor = second;
        invalidateSelf();
    }

    public void show() {
        run(true);
    }

    public void hide() {
        run(false);
    }

    private void run(boolean grow) {
        if (animator != null) animator.cancel();
        growing = grow;
        // Reset before start, so a draw before the first tick shows the start state: no circle
        // when growing, a full circle when shrinking.
        fraction = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(450);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = centerX < 0 ? b.exactCenterX() : centerX;
        float cy = centerY < 0 ? b.exactCenterY() : centerY;
        // Distance to the farthest corner, so a circle of this radius covers the bounds. Example:
        // bounds 0,0,200,100 with centre 50,50 give hypot(150, 50), about 158.1.
        float far = (float) Math.hypot(Math.max(cx - b.left, b.right - cx), Math.max(cy - b.top, b.bottom - cy));
        paint.setColor(growing ? firstColor : secondColor);
        canvas.drawRect(b, paint);
        paint.setColor(growing ? secondColor : firstColor);
        // Growing uses far times fraction; shrinking uses far times (1 minus fraction), which
        // reaches 0 when the animation ends.
        canvas.drawCircle(cx, cy, far * (growing ? fraction : 1f - fraction), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
