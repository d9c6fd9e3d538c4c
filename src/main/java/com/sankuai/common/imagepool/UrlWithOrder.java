/*
 * Wraps an image URL and an optional progress listener with a sequence number, so queued requests
 * sort newest first; equality looks at the URL alone.
 */
package com.sankuai.common.imagepool;

import com.sankuai.common.net.interceptor.ProgressInterceptor;

/**
 * 包装URL，以方便在各个thread直接排队
 *
 */
public class UrlWithOrder implements Comparable<UrlWithOrder> {
    private final int order;
    private final String url;
    private ProgressInterceptor.ProgressListener progressListener;
    /**
     * A shared counter that stamps each new instance; after Integer.MAX_VALUE it wraps back to 0.
     */
    private static int sCount = 0;

    public UrlWithOrder(final String url, final ProgressInterceptor.ProgressListener progressListener) {
        this.url = url;
        this.progressListener = progressListener;
        order = sCount;
        sCount = (sCount < Integer.MAX_VALUE) ? (sCount + 1) : 0;
    }

    public String getUrl() {
        return url;
    }

    public ProgressInterceptor.ProgressListener getProgressListener() {
        return progressListener;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int compareTo(final UrlWithOrder another) {
        // Larger order sorts first. For example, order 5 compared to order 3 gives 3 - 5 = -2, so
        // the newer request comes ahead.
        return (another == null) ? 1 : another.getOrder() - order;
    }

    @Override
    public boolean equals(final Object o) {
        boolean ret = false;
        if (o instanceof UrlWithOrder) {
            final UrlWithOrder another = (UrlWithOrder) o;
            if (url == null) {
                ret = (another.getUrl() == null) ? true : false;
            } else {
                ret = url.equals(another.getUrl());
            }
        }
        return ret;
    }
}
