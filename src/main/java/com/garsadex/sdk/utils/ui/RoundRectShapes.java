/*
 * Builds a RoundRectShape from four corner radii, using each radius for both the x and the y of
 * its corner.
 */
package com.garsadex.sdk.utils.ui;

import android.graphics.drawable.shapes.RoundRectShape;

public class RoundRectShapes {

    public static RoundRectShape createRoundRect(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // The eight entries are x,y pairs ordered top-left, top-right, bottom-right, bottom-left;
        // a radius of zero or less leaves that corner square, and with no inset the shape is
        // solid.
        float[] outerR = new float[8];
        if (topLeft > 0) {
            outerR[1] = outerR[0] = topLeft;
        }
        if (topRight > 0) {
            outerR[3] = outerR[2] = topRight;
        }
        if (bottomRight > 0) {
            outerR[5] = outerR[4] = bottomRight;
        }
        if (bottomLeft > 0) {
            outerR[7] = outerR[6] = bottomLeft;
        }
        return new RoundRectShape(outerR, null, null); // inner rect
    }


}
