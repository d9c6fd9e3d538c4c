package com.sankuai.meituan.model;

/**
 * Adds the offset on every call, so time still advances; negative offsets move it back.
 */
class Clock$OffsetTimeProvider implements Clock$TimeProvider {
    private final long offsetTime;

    Clock$OffsetTimeProvider(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis() + this.offsetTime;
    }
}
