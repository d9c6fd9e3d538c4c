package com.sankuai.model;

/**
 * Source of time used by Clock.
 */
interface Clock$TimeProvider {
        long currentTimeMillis();
    }
