// Stand-in for the AMap SDK's RouteBusWalkItem.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class RouteBusWalkItem implements Serializable {
    private final List<WalkStep> steps;

    public RouteBusWalkItem(List<WalkStep> steps) {
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
