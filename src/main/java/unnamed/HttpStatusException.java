/*
 * Carries a server error status code. CachingHttpGetTask rethrows it without falling back to stale
 * cache.
 */
package unnamed;

import org.apache.http.client.HttpResponseException;

/**
 * 服务器返回错误状态
 */
@SuppressWarnings("serial")
public final class HttpStatusException extends HttpResponseException
{
    public HttpStatusException(final int statusCode, final String s)
    {
        super(statusCode, s);
    }
}
