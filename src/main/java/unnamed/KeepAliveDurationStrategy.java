/*
 * Keeps every idle pooled connection for a fixed 120000 ms, ignoring the response's headers and
 * the context.
 */
package unnamed;

import com.sankuai.common.net.HttpClientProvider;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * 空闲连接保持120秒
 */
public final class KeepAliveDurationStrategy implements ConnectionKeepAliveStrategy
{
    final HttpClientProvider client;

    public KeepAliveDurationStrategy(HttpClientProvider client)
    {
        this.client = client;
    }

    @Override
    public final long getKeepAliveDuration(final HttpResponse response, final HttpContext context)
    {
        return 120 * 1000;
    }
}
