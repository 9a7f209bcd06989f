/*
 * Draws up to 100 bars, one per level in dataQueue, packed against the right edge in queue order
 * so the oldest is leftmost. Each slot is always a hundredth of the view width, so a partly filled
 * queue leaves the left side empty. clear empties the queue and posts a redraw.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

import java.util.concurrent.ArrayBlockingQueue;

import unnamed.DisplayUtil;

/**
 * Live level bars of the recording, newest on the right. The recorder puts levels of 0 to 127 in
 * dataQueue (dropping the oldest when it is full) and calls postInvalidate.
 */
public class WaveView extends View {
    private static final int BARS = 100;
    public final ArrayBlockingQueue<Byte> dataQueue = new ArrayBlockingQueue<>(BARS);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_blue_7FFF));
        paint.setStrokeWidth(DisplayUtil.dpToPx(2));
    }

    public void clear() {
        dataQueue.clear();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(DisplayUtil.dpToPxRounded(80), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float step = getWidth() / (float) BARS;
        // A snapshot of the queue, so a producer thread can keep adding while the bars are drawn.
        Object[] levels = dataQueue.toArray();
        // With 40 levels on 1000 px, the slot is 10 px, the first bar sits at 605 and the last at
        // 995.
        float x = getWidth() - levels.length * step + step / 2;
        for (Object level : levels) {
            float half = Math.max(1f, middle * (Byte) level / 127f);
            canvas.drawLine(x, middle - half, x, middle + half, paint);
            x += step;
        }
    }
}
