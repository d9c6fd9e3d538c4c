package com.sankuai.model;

/**
 * Every currentTimeMillis call goes through the current provider, so tests can pin or shift time.
 */
public class Clock {
    private static Clock$TimeProvider timeProvider = new Clock$DefaultTimeProvider();

    public static long currentTimeMillis() {
        return timeProvider.currentTimeMillis();
    }

    public static void setDefaultCurrentTimeMillis() {
        timeProvider = new Clock$DefaultTimeProvider();
    }

    /**
     * Setters replace the provider rather than stacking; setting an offset drops a fixed time.
     */
    public static void setFixCurrentTimeMillis(long fixedTime) {
        timeProvider = new Clock$FixedTimeProvider(fixedTime);
    }

    public static void setOffsetCurrentTimeMillis(long offsetTime) {
        timeProvider = new Clock$OffsetTimeProvider(offsetTime);
    }
}
