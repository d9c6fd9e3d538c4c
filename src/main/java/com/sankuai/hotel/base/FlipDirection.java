/*
 * Gives the rotation angles for a flip: both stages start or end flat at 0, and the direction
 * picks the edge-on angles, mirrored between the two constants.
 */
package com.sankuai.hotel.base;

public enum FlipDirection {
    LEFT_RIGHT, RIGHT_LEFT;

    public static float getFinalDegrees() {
        return 0.0f;
    }

    public static float getInitialDegrees() {
        return 0.0f;
    }

    /**
     * Start angle of the incoming view, opposite in sign to getToDegrees so it enters from the far
     * side.
     */
    public final float getFromDegrees() {
        float from = 0.0f;
        switch (this) {
            case LEFT_RIGHT:
                from = -90.0f;
                break;
            case RIGHT_LEFT:
                from = 90.0f;
                break;
        }
        return from;
    }

    public final float getToDegrees() {
        float to = 0.0f;
        switch (this) {
            case LEFT_RIGHT:
                to = 90.0f;
                break;
            case RIGHT_LEFT:
                to = -90.0f;
                break;
        }
        return to;
    }
}
