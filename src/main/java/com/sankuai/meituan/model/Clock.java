package com.sankuai.meituan.model;

public class Clock {
    /**
     * Shared by all callers; swapping it changes the time seen process-wide.
     */
    private static Clock$TimeProvider timeProvider = new Clock$DefaultTimeProvider();

    public static long currentTimeMillis() {
        return timeProvider.currentTimeMillis();
    }

    public static void setDefaultCurrentTimeMillis() {
        timeProvider = new Clock$DefaultTimeProvider();
    }

    public static void setFixCurrentTimeMillis(long fixedTime) {
        timeProvider = new Clock$FixedTimeProvider(fixedTime);
    }

    /**
     * An offset of 5000 makes currentTimeMillis run 5 seconds ahead of the system clock.
     */
    public static void setOffsetCurrentTimeMillis(long offsetTime) {
        timeProvider = new Clock$OffsetTimeProvider(offsetTime);
    }
}
