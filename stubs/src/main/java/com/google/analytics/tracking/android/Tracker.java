// Stand-in for Google Analytics v2's Tracker: records each hit in memory, sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    public void sendEvent(String category, String action, String label, Long value) {
        hits.add("event:" + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendView(String appScreen) {
        hits.add("view:" + appScreen);
    }

    public List<String> getHits() {
        return hits;
    }
}
