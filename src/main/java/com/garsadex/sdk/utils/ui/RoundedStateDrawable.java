/*
 * Draws a rounded rectangle whose fill switches between a pressed color and a normal color, with
 * corners from RoundRectShapes. Both constructors go through setupStates; the five-argument form
 * fixes the pressed color to 0xFFEAEAEA.
 */
package com.garsadex.sdk.utils.ui;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;

public class RoundedStateDrawable extends StateListDrawable {
    public RoundedStateDrawable (int normalColor,
                                 int pressedColor,
                                 int topLeft,
                                 int topRight,
                                 int bottomRight,
                                 int bottomLeft) {
        setupStates(normalColor, pressedColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    private void setupStates(int normalColor,
                             int pressedColor,
                             int topLeft,
                             int topRight,
                             int bottomRight,
                             int bottomLeft) {
        // Each state gets its own ShapeDrawable because the fill color is held in each drawable's
        // Paint.
        ShapeDrawable sdPressed = new ShapeDrawable(RoundRectShapes.createRoundRect(topLeft, topRight, bottomRight, bottomLeft));
        sdPressed.getPaint().setColor(pressedColor);

        ShapeDrawable sdNormal = new ShapeDrawable(RoundRectShapes.createRoundRect(topLeft, topRight, bottomRight, bottomLeft));
        sdNormal.getPaint().setColor(normalColor);

        // The negated state_pressed entry matches every not-pressed state; the pressed entry is
        // added first so it is chosen while pressed.
        addState(new int[]{android.R.attr.state_pressed}, sdPressed);
        addState(new int[]{-android.R.attr.state_pressed}, sdNormal);
    }

    public RoundedStateDrawable(int normalColor, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setupStates(normalColor, 0xFFEAEAEA, topLeft, topRight, bottomRight, bottomLeft);
    }
}
