/*
 * Provides a replaceable process-wide millisecond clock. The static setters swap the shared
 * provider, and currentTimeMillis delegates to whichever one was set last. That provider reads
 * system time, returns a fixed value, or adds an offset to system time.
 */
package com.sankuai.model;

public class Clock {
    /**
     * Reads system time until one of the setters replaces it.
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

    /**
     * The offset is added on every read, so an offset of -1000 gives a time one second behind the
     * system clock.
     */
    public static void setOffsetCurrentTimeMillis(long offsetTime) {
        timeProvider = new OffsetTimeProvider(offsetTime);
    }

    public static class DefaultTimeProvider implements TimeProvider {
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }
        }

    public static class FixedTimeProvider implements TimeProvider {
            private final long fixedTime;

            FixedTimeProvider(final long fixedTime) {
                this.fixedTime = fixedTime;
            }

            /**
             * Returns the same value on every call, so elapsed-time checks see no progress.
             */
            public long currentTimeMillis() {
                return fixedTime;
            }
        }

    public static class OffsetTimeProvider implements TimeProvider {
            private final long offsetTime;

            OffsetTimeProvider(final long offsetTime) {
                this.offsetTime = offsetTime;
            }

            public long currentTimeMillis() {
                return System.currentTimeMillis() + this.offsetTime;
            }
        }

    public static interface TimeProvider {
            long currentTimeMillis();
        }
}
