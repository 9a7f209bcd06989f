/*
 * Clips the layout and its children to a rounded rectangle through the view outline. setRadius
 * converts dp to pixels and asks the outline provider to run again.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import unnamed.DisplayUtil;

/**
 * LinearLayout whose content is clipped to rounded corners.
 */
public class CircularLinearLayout extends LinearLayout {
    private float radius;

    public CircularLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads radius every time it is asked, so invalidateOutline is enough after a
                // change; the default of 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /** Corner radius in dp. */
    public void setRadius(int dp) {
        radius = DisplayUtil.dpToPx(dp);
        invalidateOutline();
    }
}
