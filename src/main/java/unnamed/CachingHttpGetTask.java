/*
 * Runs an HTTP GET whose parsed result comes from a file cache while the entry is fresh; otherwise
 * the body is fetched, saved to the cache and then parsed. If the network step fails with anything
 * other than an interruption or an HTTP response error, the last cached body is parsed instead,
 * whatever its age. The source field records which path produced the result, and onSuccess lets a
 * CacheAwareCallback suppress delivery.
 */
package unnamed;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.Utils;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;

import roboguice.util.Ln;

public class CachingHttpGetTask<T> extends HttpGetTask<T>
{
    protected ResponseSource source = ResponseSource.NONE;
    protected String          key;
    /**
     * Validity in milliseconds. Zero means call uses the seven-day default.
     */
    protected long            maxAge;
    protected boolean         forceNetwork = false;
    /**
     * When set, a cache entry written before the time from Utils.getToday() is ignored, even if it
     * is still within its validity.
     */
    protected boolean         checkExpiry  = false;
    protected Cache  cache;

    @Inject
    public CachingHttpGetTask()
    {
        super();
        // 604800000 ms is 7 days (7 × 24 × 3600 × 1000). call resets both key and validity before
        // each use. sApplication must already be statically injected when this runs.
        cache = new FileCache(sApplication).setValidity(604800000L);
    }

    /**
     * 网络请求失败时，解析缓存中的旧数据；解析失败则抛出原来的网络异常
     * 
     * @param ex 网络异常
     * @return 返回解析后的缓存数据
     */
    private T readStaleCache(final Exception ex) throws Exception
    {
        T result;
        InputStream cacheData = cache.get();
        try
        {
            source = ResponseSource.INVALID_CACHE;
            result = parser.parse(cacheData);
        }
        catch (Exception invalidEx)
        {
            Ln.d(invalidEx);
            // The parse failure is only logged, and the caller sees the original network
            // exception.
            throw ex;
        }
        finally
        {
            IOUtils.close(cacheData);
        }
        return result;
    }

    public final CachingHttpGetTask<T> setMaxAge(long age, TimeUnit unit)
    {
        // For example, setMaxAge(10, TimeUnit.MINUTES) stores 600000.
        this.maxAge = TimeUnit.MILLISECONDS.convert(age, unit);
        return this;
    }

    @Override
    public T call() throws Exception
    {
        T result;
        // Without an explicit key, the cache is keyed by the full GET URL including its query, so
        // different parameters get separate entries.
        String cacheKey = TextUtils.isEmpty(key) ? buildUrl() : key;
        long age = maxAge == 0 ? 604800000L : maxAge;
        cache.setKey(cacheKey).setValidity(age);

        boolean useCacheData = false;
        // forceNetwork skips every cache check.
        if (forceNetwork)
        {
            useCacheData = false;
        }
        else
        {
            if (checkExpiry)
            {
                Calendar cal = Utils.getToday();
                // 缓存时间早于界限时刻时，重新从网络获取
                if (cache.getLastModified() < cal.getTimeInMillis())
                {
                    useCacheData = false;
                }
                else
                {
                    useCacheData = cache.hasCache() && !cache.isExpired();
                }
            }
            else
            {
                useCacheData = cache.hasCache() && !cache.isExpired();
            }
        }
        if (useCacheData)
        {
            source = ResponseSource.VALID_CACHE;
            InputStream cacheData = cache.get();
            try
            {
                result = parser.parse(cacheData);
            }
            finally
            {
                IOUtils.close(cacheData);
            }
        }
        else
        {
            HttpResponse response = null;
            try
            {
                response = getResponse();
                HttpEntity entity = response.getEntity();
                if (entity.isRepeatable())
                {
                    entity = response.getEntity();
                }
                else
                {
                    // A streamed entity can be read only once, so it is buffered in memory. The
                    // body is then read twice: first to save it, then to parse it.
                    entity = new BufferedHttpEntity(response.getEntity());
                }
                response.setEntity(entity);

                InputStream data = getResponseStream(response);
                try
                {
                    cache.save(data);
                }
                finally
                {
                    IOUtils.close(data);
                }

                data = getResponseStream(response);
                try
                {
                    result = parser.parse(data);
                    // NET is set only after a successful parse. If parsing fails, the stale-cache
                    // fallback sets INVALID_CACHE instead.
                    source = ResponseSource.NET;
                }
                finally
                {
                    IOUtils.close(data);
                }
            }
            catch (final InterruptedException | InterruptedIOException | HttpResponseException e)
            {
                throw e;
            }
            catch (final Exception ex)
            {
                result = readStaleCache(ex);
            }
            finally
            {
                // Content is consumed only for a request that was not aborted, which releases the
                // pooled connection.
                if (request != null && !request.isAborted())
                {
                    if (response != null)
                    {
                        response.getEntity().consumeContent();
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onException(final Exception ex)
    {
        Ln.d(ex);
        // A failed task deletes the cache entry for its key.
        cache.removeCache();
        super.onException(ex);
    }

    @Override
    protected void onSuccess(T data) throws Exception
    {
        if (callback != null)
        {
            if (callback instanceof CacheAwareCallback)
            {
                // A true answer drops the result without calling onSuccess.
                if (((CacheAwareCallback<T>) callback).shouldNotify())
                {
                    return;
                }
            }
            callback.onSuccess(data);
        }
        else
        {
            super.onSuccess(data);
        }
    }
}
