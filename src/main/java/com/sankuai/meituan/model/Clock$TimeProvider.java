package com.sankuai.meituan.model;

/**
 * Source of the current time in epoch milliseconds for Clock.
 */
interface Clock$TimeProvider {
    long currentTimeMillis();
}
