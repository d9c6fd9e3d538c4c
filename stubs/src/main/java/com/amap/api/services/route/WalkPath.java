// Stand-in for the AMap SDK's WalkPath.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> steps;

    public WalkPath(float distance, List<WalkStep> steps) {
        super(distance);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
