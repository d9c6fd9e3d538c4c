// Stand-in for the AMap SDK's BusPath.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
    private final List<BusStep> steps;

    public BusPath(float distance, List<BusStep> steps) {
        super(distance);
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
