/*
 * Builds one round-rectangle shape from RoundRectShapes and fills it with a single color.
 */
package com.garsadex.sdk.utils.ui;

import android.graphics.drawable.ShapeDrawable;

/**
 * A solid color with all four corners rounded by the same radius in pixels.
 */
public class RoundedCornerDrawable extends ShapeDrawable {
    public RoundedCornerDrawable(int color, int radius) {
        super(RoundRectShapes.createRoundRect(radius, radius, radius, radius));
        // The color goes on the ShapeDrawable's paint. Its alpha byte is kept, so an alpha of 0
        // draws nothing.
        getPaint().setColor(color);
    }
}
