/*
 * Adds an int overload of setProgress that widens the value to float and relies on the parent's
 * clamping to 0 to 100.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upload progress ring taking whole percents.
 */
public class CustomCircleProgressBar extends CircleProgressView {
    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int percent) {
        setProgress((float) percent);
    }
}
