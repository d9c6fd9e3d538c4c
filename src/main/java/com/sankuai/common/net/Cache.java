package com.sankuai.common.net;

import java.io.InputStream;

/**
 * Store for one response body, chosen by URL; setKey and setValidity return the cache so calls can
 * be chained.
 */
public interface Cache {
    void removeCache();
    void save(InputStream body);
    Cache setValidity(long value);
    boolean isExpired();
    long getLastModified();
    InputStream get();
    boolean hasCache();
    Cache setKey(String url);
}
