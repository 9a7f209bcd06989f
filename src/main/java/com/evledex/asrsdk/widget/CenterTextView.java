/*
 * Text view that draws its text through a horizontally centered StaticLayout, rebuilt on each size
 * change from the current text, size and color.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterTextView extends AppCompatTextView {

    private TextPaint textPaint;

    private  StaticLayout staticLayout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    public void onDraw(Canvas canvas) {

        // super.onDraw is not called, so only the StaticLayout is drawn, from the canvas origin.
        staticLayout.draw(canvas);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Text or color changed after the last resize is not drawn until the next one, since the
        // layout is built only here.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        staticLayout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }
}
