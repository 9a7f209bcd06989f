/*
 * Draws a progress overlay clipped to a rounded rectangle with 5dp corners. A dark pie wedge
 * covers the part still to load, starting at the top and sweeping counter-clockwise, and the same
 * colour fills the frame outside a central hollow circle. setProgress clamps the value, makes the
 * view visible and asks for a redraw that can be posted from any thread. finish() sets a flag and
 * schedules a redraw 30 ms later.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.zalnonia.mobileplatform.R;

public class LoadingView extends View {

    private Paint mPaint;

    private int progress;
    /**
     * progress is measured against this: the remaining angle is (max - progress) * 360 / max.
     */
    private int max = 100;

    private int mRadius = 5;
    public float hollowR;
    private boolean isFinish = false;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 3 gives 15.5, cast to 15.
     */
    private int dp2px(float dpVal) {
        return (int) (dpVal * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    private void initView(AttributeSet attrs) {
        mPaint = new Paint();
    }

    public void finish() {
        isFinish = true;
        this.postInvalidateDelayed(30);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        // For a 200px-wide view, boundLine is 10 and hollowR is 90.
        float boundLine = width / 20f;
        float centerX = width / 2f;
        float centerY = height / 2f;
        hollowR = centerX - boundLine;
        // Eight values give the x and y radius of each of the four corners, all the same.
        float[] r = new float[]{dp2px(mRadius), dp2px(mRadius), dp2px(mRadius), dp2px(mRadius), dp2px(mRadius), dp2px(mRadius), dp2px(mRadius), dp2px(mRadius)};
        mPaint.setStyle(Paint.Style.FILL);
        path.addRoundRect(0, 0, width, height, r, Path.Direction.CW);
        // Everything drawn afterwards stays inside the rounded rectangle.
        canvas.clipPath(path);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(getResources().getColor(R.color.black_E6000000));
        // Integer maths: progress 25 of 100 gives 270, so the wedge covers three quarters; at 100
        // it is 0 and nothing is drawn.
        int changeAngle = (max - progress) * 360 / max;
        // Starting at 270° (the top) with a negative sweep draws counter-clockwise; useCenter true
        // makes it a filled wedge inside an oval inset by two boundLine widths.
        canvas.drawArc(boundLine * 2, height / 20f * 2, width - boundLine * 2, height - height / 20f * 2, 270, -changeAngle, true, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.addCircle(centerX, centerY, hollowR, Path.Direction.CCW);
        // DIFFERENCE removes the hollow circle from the clip, so the rect below paints only the
        // frame around it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, width, height, mPaint);

    }

    public static class ViewType {
        public static final int VIDEO = 0;
        public static final int IMAGE = 1;
    }

    /**
     * Negative values throw; values above max are clamped; fractions are cut off, so 42.9 becomes
     * 42.
     */
    public void setProgress(double progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = (int) progress;
        if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        //主线程刷新页面，工作线程刷新，使用这个方法
        postInvalidate();
    }

}
