package com.sankuai.meituan.model;

/**
 * Returns the same value on every call, so time never advances.
 */
class Clock$FixedTimeProvider implements Clock$TimeProvider {
    private final long fixedTime;

    Clock$FixedTimeProvider(long fixedTime) {
        this.fixedTime = fixedTime;
    }

    @Override
    public long currentTimeMillis() {
        return this.fixedTime;
    }
}
