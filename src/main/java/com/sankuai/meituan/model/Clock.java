/*
 * Supplies the current time in milliseconds through a swappable static TimeProvider, so
 * currentTimeMillis can return the system clock, a fixed instant or the system clock shifted by an
 * offset. Each setter replaces the shared provider for every later caller until another setter
 * runs.
 */
package com.sankuai.meituan.model;

public class Clock {
    /**
     * Starts as the system clock and is shared by all callers.
     */
    private static TimeProvider timeProvider = new DefaultTimeProvider();

    public static long currentTimeMillis() {
        return timeProvider.currentTimeMillis();
    }

    public static void setDefaultCurrentTimeMillis() {
        timeProvider = new DefaultTimeProvider();
    }

    public static void setFixCurrentTimeMillis(long fixedTime) {
        timeProvider = new FixedTimeProvider(fixedTime);
    }

    public static void setOffsetCurrentTimeMillis(long offsetTime) {
        timeProvider = new OffsetTimeProvider(offsetTime);
    }

    public static class DefaultTimeProvider implements TimeProvider {
        DefaultTimeProvider() {
        }

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public static class FixedTimeProvider implements TimeProvider {
        private final long fixedTime;

        FixedTimeProvider(long fixedTime) {
            this.fixedTime = fixedTime;
        }

        @Override
        public long currentTimeMillis() {
            // Returns the same value on every call, so time does not advance.
            return this.fixedTime;
        }
    }

    public static class OffsetTimeProvider implements TimeProvider {
        private final long offsetTime;

        OffsetTimeProvider(long offsetTime) {
            this.offsetTime = offsetTime;
        }

        @Override
        public long currentTimeMillis() {
            // A negative offset moves time back: system time 1000 with offset -200 gives 800.
            return System.currentTimeMillis() + this.offsetTime;
        }
    }

    public static interface TimeProvider {
        long currentTimeMillis();
    }
}
