// Stand-in for the AMap SDK's DrivePath.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {
    private final List<DriveStep> steps;

    public DrivePath(float distance, List<DriveStep> steps) {
        super(distance);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
