// Stand-in for Google Analytics v2's EasyTracker: keeps the calls it gets, sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private Context context;
    private final List<Activity> started = new ArrayList<Activity>();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * Only keeps the context; the real EasyTracker reads its analytics settings from the app's
     * resources when it gets one.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void activityStart(Activity activity) {
        started.add(activity);
        TRACKER.sendView(activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        started.remove(activity);
    }
}
