/*
 * Central time source whose now() supplies every cache timestamp and freshness check.
 */
package com.meituan.adview;

public final class Clock2 {
	private static TimeSource clock = new SystemClock2();

    public static long now() {
        return clock.currentTime();
    }
}
