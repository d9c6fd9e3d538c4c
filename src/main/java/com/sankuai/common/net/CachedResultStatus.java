/*
 * Where a cached request's result came from, or NONE before running.
 */
package com.sankuai.common.net;

public enum CachedResultStatus {
    NONE, VALID_CACHE, NET, INVALID_CACHE;
}
