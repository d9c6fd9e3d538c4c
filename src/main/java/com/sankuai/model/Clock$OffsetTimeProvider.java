package com.sankuai.model;

class Clock$OffsetTimeProvider implements Clock$TimeProvider {
        private final long offsetTime;

        Clock$OffsetTimeProvider(final long offsetTime) {
            this.offsetTime = offsetTime;
        }

        /**
         * Example: offset -1000 returns system time minus one second.
         */
        public long currentTimeMillis() {
            return System.currentTimeMillis() + this.offsetTime;
        }
    }
