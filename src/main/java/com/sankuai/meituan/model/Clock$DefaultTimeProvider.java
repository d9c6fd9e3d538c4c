package com.sankuai.meituan.model;

/**
 * Returns the unmodified system clock in epoch milliseconds.
 */
class Clock$DefaultTimeProvider implements Clock$TimeProvider {
    Clock$DefaultTimeProvider() {
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
