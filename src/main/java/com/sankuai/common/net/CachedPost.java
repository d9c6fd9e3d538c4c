/*
 * Runs a POST whose parsed result is backed by a Cache, which is a FileCache unless setCache
 * replaces it. call() asks needRefresh(), and needRefresh() first runs updateCacheParams() to set
 * the cache's key and validity. A fresh cache is converted directly. Otherwise the response is
 * fetched, written to the cache, converted, and on failures other than interruption or HTTP status
 * errors the stale cache is used instead. mResultStatus tells a CachedTaskListener which of these
 * paths produced the value, so setters should be called before call().
 */
package com.sankuai.common.net;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;

import roboguice.util.Ln;

/**
 * 带缓存的POST请求：缓存有效时直接读缓存，否则走网络并保存结果
 * 
 * @param <T>
 */
public class CachedPost<T> extends Post<T> {

    protected boolean mManualRefresh = false;
    /**
     * When set, the first call after the point given by Utils.getToday() refetches.
     */
    protected boolean mDailyRefresh  = false;

    protected Cache   mCache;
    /**
     * Milliseconds; 0 means unset and falls back to DEFAULT_VALIDITY in updateCacheParams.
     */
    protected long    mValidity;
    protected String  mCacheKey;

    protected static final int DEFAULT_VALIDITY = 1000 * 60 * 60 * 24 * 7; // one week

    /**
     * Stays NONE until call() chooses a path.
     */
    protected CachedResultStatus mResultStatus = CachedResultStatus.NONE;

    @Inject
    public CachedPost() {
        mCache = new FileCache(sApplication).setValidity(DEFAULT_VALIDITY);
    }

    public CachedPost(String url) {
        super(url);
        mCache = new FileCache(sApplication).setValidity(DEFAULT_VALIDITY);
    }

    public CachedPost(String url, String[] params) {
        super(url, params);
        mCache = new FileCache(sApplication).setValidity(DEFAULT_VALIDITY);
    }

    /**
     * @param flag default false;是否在忽略缓存有效期强制每次刷新，走一次请求获取最新内容，不过当实际请求抛异常或者被中断，则用缓存
     */
    public CachedPost<T> manualRefresh(boolean flag) {
        mManualRefresh = flag;
        return this;
    }

    /**
     * @param flag default false 是否每天首次获取强制刷新
     */
    public CachedPost<T> dailyRefresh(boolean flag) {
        mDailyRefresh = flag;
        return this;
    }

    /**
     * @param time default 7 * 24 * 60 * 60 * 1000 millis缓存有效期默认7天
     */
    public CachedPost<T> setValidity(long time, TimeUnit timeUnit) {
        mValidity = TimeUnit.MILLISECONDS.convert(time, timeUnit);
        return this;
    }

    public CachedPost<T> setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    /**
     * @param cache default FileCache;提供自定义缓存实现
     */
    public CachedPost<T> setCache(Cache cache) {
        mCache = cache;
        return this;
    }

    /**
     * Refreshes the cache key first, so the answer matches the current URL or custom key.
     */
    public long getLastModified() {
        updateCacheParams();
        return mCache.getLastModified();
    }

    public boolean needRefresh() {
        updateCacheParams();
        boolean needRefresh = false;
        // A manual refresh skips both the daily and the expiry checks.
        if (mManualRefresh) {
            needRefresh = true;
        } else {
            if (mDailyRefresh) {
                Calendar today = Utils.getToday();
                if (mCache.getLastModified() < today.getTimeInMillis()) {
                    needRefresh = true;
                }
            }

            if (!needRefresh) {
                // Reached only when no daily refresh was triggered; a missing or expired entry
                // still forces a fetch.
                if (!mCache.hasCache() || mCache.isExpired()) {
                    needRefresh = true;
                }
            }
        }

        return needRefresh;
    }

    @Override
    public T call() throws Exception {
        T t = null;

        if (needRefresh()) {
            HttpResponse response = null;
            try {
                InputStream is = null;
                response = getResponse();
                // The saving step and the convertor each open the entity's stream, so it must be
                // repeatable.
                response.setEntity(getRepeatableEntity(response));

                is = getInputStream(response);
                try {
                    // The cache is written before conversion, so a body that later fails to
                    // convert has already replaced the old entry.
                    mCache.save(is);
                } finally {
                    IOUtils.close(is);
                }

                is = getInputStream(response);
                try {
                    t = mConvertor.convert(is);
                    mResultStatus = CachedResultStatus.NET;
                } finally {
                    IOUtils.close(is);
                }
                return t;
            } catch (InterruptedException e) {
                // These three exception kinds propagate rather than falling back to the cache.
                throw e;
            } catch (InterruptedIOException e) {
                throw e;
            } catch (HttpResponseException e) {
                throw e;
            } catch (Exception e) {
                // Other failures return stale cached data marked INVALID_CACHE, or rethrow e when
                // that also fails.
                return getInvalidCache(e);
            } finally {
                // Skipped when aborted or when getResponse() threw, since then there is no entity
                // to release.
                if (mRequest != null && !mRequest.isAborted() && response != null) {
                    response.getEntity().consumeContent();
                }
            }
        } else {
            mResultStatus = CachedResultStatus.VALID_CACHE;
            InputStream inputStream = mCache.get();
            try {
                t = mConvertor.convert(inputStream);
            } finally {
                IOUtils.close(inputStream);
            }

        }
        return t;
    }

    private T getInvalidCache(Exception exception) throws Exception {
        T t = null;
        InputStream inputStream = mCache.get();
        try {
            // Set before conversion, so the status stays INVALID_CACHE even if conversion throws.
            mResultStatus = CachedResultStatus.INVALID_CACHE;
            t = mConvertor.convert(inputStream);
        } catch (Exception e) {
            Ln.d(e);
            throw exception;
        } finally {
            IOUtils.close(inputStream);
        }

        return t;
    }

    protected void updateCacheParams() {
        String cacheKey = mCacheKey;
        if (TextUtils.isEmpty(cacheKey)) {
            // Without an explicit key, only mUrl is used and the POST parameters are not, so
            // requests to one URL with different parameters share an entry unless setCacheKey is
            // called.
            cacheKey = mUrl;
        }
        long validity = mValidity == 0 ? DEFAULT_VALIDITY : mValidity;
        mCache.setKey(cacheKey).setValidity(validity);
    }

    protected HttpEntity getRepeatableEntity(HttpResponse response) throws IOException {
        // BufferedHttpEntity reads the whole body into memory once the entity is not repeatable.
        return response.getEntity().isRepeatable() ? response.getEntity() : new BufferedHttpEntity(response.getEntity());
    }

    @Override
    protected void onSuccess(T t) throws Exception {
        if (mListener != null) {
            if (mListener instanceof CachedTaskListener) {
                // Returning true stops here; returning false also runs the plain onSuccess(t).
                boolean handled = ((CachedTaskListener<T>) mListener).onSuccess(t, mResultStatus);
                if (!handled) {
                    mListener.onSuccess(t);
                }
            } else {
                mListener.onSuccess(t);
            }
        } else {
            super.onSuccess(t);
        }
    }

    /**
     * 删除缓存
     */
    public void removeCache() {
        mCache.removeCache();
    }

    @Override
    protected void onException(Exception e) {
        Ln.d(e);
        // The cache entry is removed before the failure is passed on.
        mCache.removeCache();
        super.onException(e);
    }
}
