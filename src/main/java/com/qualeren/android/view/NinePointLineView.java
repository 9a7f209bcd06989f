/*
 * Draws nine circles on a square grid and records, as a string of the digits 1–9, the order in
 * which a finger reaches them, each point at most once. Touch events grow the path and track the
 * finger. onDraw fills the visited circles, joins them in order and draws a trailing line from the
 * last one to the finger. When the finger lifts, the path is handed to the hosting
 * SafeUseActivity, so the view works only inside that activity; the pattern stays drawn until
 * finishDraw clears it.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.qualeren.android.ui.safe.SafeUseActivity;

/**
 * The gesture-password pad: nine points in a 3 x 3 square, numbered 1 to 9 row by row. A finger
 * joins the points it passes; on lifting, the joined numbers (e.g. "1235") go to
 * SafeUseActivity.handleGesturePwd, which calls finishDraw() to clear the pad.
 */
public class NinePointLineView extends View {
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the visited digits in order. Each digit is one character, so indexOf serves as a
     * membership test and charAt(i) - '1' turns a digit back into a point index.
     */
    private final StringBuilder path = new StringBuilder();
    /**
     * A touchX of -1 marks that no finger is down, which stops onDraw from drawing the line to the
     * finger.
     */
    private float touchX = -1;
    private float touchY = -1;

    public NinePointLineView(Context context) {
        super(context);
        pointPaint.setColor(Color.parseColor("#3B8CF7"));
        linePaint.setColor(Color.parseColor("#3B8CF7"));
        linePaint.setStrokeWidth(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width (UNSPECIFIED or zero), the pad falls back to 300 dp. The height
        // always equals the width, which keeps the grid square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size == 0) {
            size = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    private float centerX(int point) {
        // Columns sit at 1/6, 3/6 and 5/6 of the width. Index 5 is in column 2, so (2*2+1)/6 gives
        // 750 in a 900-pixel view.
        return getWidth() * (2 * (point % 3) + 1) / 6f;
    }

    private float centerY(int point) {
        // Rows use the same sixths of the height through point / 3, so indexes 0–2 form the top
        // row.
        return getHeight() * (2 * (point / 3) + 1) / 6f;
    }

    /** The point (0-8) within reach of x, y, or -1. */
    private int pointAt(float x, float y) {
        // The hit radius is 1/8 of the width, twice the drawn radius. It is less than half the
        // 1/3-width spacing, so at most one point can match a touch.
        float radius = getWidth() / 8f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN starts a new pattern and then falls through into the move handling,
                // so the first touch can already hit a point.
                path.setLength(0);
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int point = pointAt(touchX, touchY);
                // A point already in the path is skipped, so crossing it again adds neither a
                // digit nor a line.
                if (point >= 0 && path.indexOf(String.valueOf(point + 1)) < 0) {
                    path.append(point + 1);
                }
                invalidate();
                // Consuming the down event is what makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_UP:
                // Only touchX is reset, and onDraw tests touchX alone, so the trailing line goes
                // while the joined points stay.
                touchX = -1;
                invalidate();
                // A touch that reached no point reports nothing.
                if (path.length() > 0) {
                    ((SafeUseActivity) getContext()).handleGesturePwd(path.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is thrown away without being reported.
                finishDraw();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Clears the drawn pattern. */
    public void finishDraw() {
        path.setLength(0);
        touchX = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 16f;
        for (int i = 0; i < 9; i++) {
            // Visited points are drawn filled; the rest are drawn as outlines.
            pointPaint.setStyle(path.indexOf(String.valueOf(i + 1)) >= 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        for (int i = 1; i < path.length(); i++) {
            // The digits '1' to '9' map back to indexes 0 to 8; for example, '5' - '1' gives 4,
            // the centre point.
            int from = path.charAt(i - 1) - '1';
            int to = path.charAt(i) - '1';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (touchX >= 0 && path.length() > 0) {
            int last = path.charAt(path.length() - 1) - '1';
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
