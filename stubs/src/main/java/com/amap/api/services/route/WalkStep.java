// Stand-in for the AMap SDK's WalkStep.
package com.amap.api.services.route;

import java.io.Serializable;

public class WalkStep implements Serializable {
    private final String road;
    private final String action;
    private final String orientation;
    private final float distance;

    public WalkStep(String road, String action, String orientation, float distance) {
        this.road = road;
        this.action = action;
        this.orientation = orientation;
        this.distance = distance;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public String getOrientation() {
        return orientation;
    }

    public float getDistance() {
        return distance;
    }
}
