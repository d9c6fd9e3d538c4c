package com.sankuai.model;

/**
 * Returns system time unchanged.
 */
class Clock$DefaultTimeProvider implements Clock$TimeProvider {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
