package com.sankuai.model;

/**
 * Returns the same value on every call.
 */
class Clock$FixedTimeProvider implements Clock$TimeProvider {
        private final long fixedTime;

        Clock$FixedTimeProvider(final long fixedTime) {
            this.fixedTime = fixedTime;
        }

        public long currentTimeMillis() {
            return fixedTime;
        }
    }
