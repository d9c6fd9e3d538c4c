// Stand-in for the AMap SDK's DriveStep.
package com.amap.api.services.route;

import java.io.Serializable;

public class DriveStep implements Serializable {
    private final String road;
    private final String action;
    private final float distance;

    public DriveStep(String road, String action, float distance) {
        this.road = road;
        this.action = action;
        this.distance = distance;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }
}
