// Stand-in for the Flurry SDK's FlurryAgent: records sessions and events in memory, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static int sessions;
    private static boolean captureUncaughtExceptions = true;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sessions++;
    }

    public static void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }

    public static void logEvent(String eventId) {
        EVENTS.add(eventId);
    }

    /**
     * Only stores the flag; the real FlurryAgent installs a handler that reports uncaught
     * exceptions when capture is on.
     */
    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static List<String> getEvents() {
        return EVENTS;
    }
}
