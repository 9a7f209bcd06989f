/*
 * Shows text over a GradientWaveDrawable background built from two color resources, and is made
 * clickable so it receives presses. Touch events pass to the default handling unchanged.
 */
package com.evledex.asrsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

import unnamed.GradientWaveDrawable;

public class WaveTextView extends AppCompatTextView {
    public GradientWaveDrawable waveDrawable;
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * both colors are ready when the drawable is built.
     */
    private int backgroundColor = ContextCompat.getColor(getContext(), R.color.color_F7F7F7);
    private int dividerColor = ContextCompat.getColor(getContext(), R.color.color_gray_divider_de);

    public WaveTextView(@NonNull Context context) {
        this(context, null);
    }

    public WaveTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Made clickable so the view takes part in press handling even without a click listener.
        setClickable(true);
        waveDrawable = new GradientWaveDrawable(backgroundColor, dividerColor);
        setBackground(waveDrawable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every branch only breaks, so each event goes to the superclass as it arrived.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
