/*
 * Plane geometry helpers on PointF. They produce points offset along a slope, the distance between
 * two points, which side one point lies on relative to another, and angle conversions. The number
 * that quadrant returns can feed adjustAngle, which adds one quarter turn for each step past 1.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class GeometryUtils {
    // adds the two points at the given distance from the centre along the slope (horizontal when no slope)
    public static void addOffsetPoints(PointF pointF, float length, Double slope, List<PointF> list) {
        float offsetX;
        float offsetY;
        if (slope != null) {
            // atan maps the slope into the open range -π/2 to π/2, so cos is positive and, for a
            // positive length, the first point added is on the right; slope 1 with length 10 gives
            // offsets of about 7.07 and 7.07.
            float atan = (float) Math.atan((double) slope);
            offsetX = (float) (((double) length) * Math.cos((double) atan));
            offsetY = (float) (((double) length) * Math.sin((double) atan));
        } else {
            offsetY = 0.0f;
            offsetX = length;
        }
        list.add(new PointF(pointF.x + offsetX, pointF.y + offsetY));
        list.add(new PointF(pointF.x - offsetX, pointF.y - offsetY));
    }

    public static float distance(PointF pointF, PointF pointF2) {
        return (float) Math.sqrt(Math.pow((double) (pointF.x - pointF2.x), 2.0d) + Math.pow((double) (pointF.y - pointF2.y), 2.0d));
    }

    /**
     * Returns 1 to 4 depending on where the first point lies relative to the second, or -1 when
     * they share an x or a y. For example, first (5,1) against second (0,3) has the larger x and
     * the smaller y, so it returns 1.
     */
    public static int quadrant(PointF pointF, PointF pointF2) {
        int quadrant = -1;
        float firstX = pointF.x;
        float secondX = pointF2.x;
        if (firstX > secondX) {
            float firstY = pointF.y;
            float secondY = pointF2.y;
            if (firstY > secondY) {
                quadrant = 4;
            } else if (firstY < secondY) {
                quadrant = 1;
            }
            return quadrant;
        } else if (firstX < secondX) {
            float firstY = pointF.y;
            float secondY = pointF2.y;
            if (firstY > secondY) {
                quadrant = 3;
            } else if (firstY < secondY) {
                quadrant = 2;
            }
            return quadrant;
        }
        return quadrant;
    }

    /**
     * A negative angle is first raised by a quarter turn, then quadrant minus 1 quarter turns are
     * added; -0.5 radians in quadrant 2 gives (-0.5 + π/2) + π/2 ≈ 2.64.
     */
    public static double adjustAngle(double angle, int quadrant) {
        return ((angle < 0.0d ? angle + 1.5707963267948966d : angle) + ((double) (quadrant - 1) * 1.5707963267948966d));
    }

    public static double radiansToDegrees(double radians) {
        return (radians / 6.283185307179586d) * 360.0d;
    }
}
