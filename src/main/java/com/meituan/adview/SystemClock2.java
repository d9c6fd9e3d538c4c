/*
 * TimeSource that returns wall-clock milliseconds since the epoch.
 */
package com.meituan.adview;

final class SystemClock2 implements TimeSource {
    @Override
    public final long currentTime() {
        return System.currentTimeMillis();
    }
}
