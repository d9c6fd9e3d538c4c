/*
 * Both methods return the same Clock2 reading, so either name can be used.
 */
package com.meituan.adview;

/**
 * The clock the ad caches and close records are stamped and aged by, in milliseconds.
 */
public final class Clock {

    public static long currentTimeMillis() {
        return Clock2.now();
    }

    public static long now() {
        return Clock2.now();
    }
}
