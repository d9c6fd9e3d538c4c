/*
 * Decides whether the client re-sends a request after an I/O error.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 无响应或协议错误时最多重试5次，其它IO错误只重试GET请求
 */
public final class RetryHandler extends DefaultHttpRequestRetryHandler
{
    public RetryHandler()
    {
        super(5, true);
    }

    @Override
    public final boolean retryRequest(final IOException exception, final int executionCount, final HttpContext context)
    {
        boolean result;
        if (exception instanceof NoHttpResponseException || exception instanceof ClientProtocolException)
        {
            // executionCount counts the attempts made so far. Retries continue through the fourth
            // failure and stop at the fifth, so there are at most five executions.
            result = executionCount < 5;
        }
        else
        {
            HttpRequest currentReq = (HttpRequest) context.getAttribute("http.request");
            // For other errors, only GET requests are retried (the method name is compared
            // case-insensitively), and only when the base handler also agrees. The base handler
            // has a limit of 5 and has retry of already-sent requests enabled.
            boolean idempotent = currentReq.getRequestLine().getMethod().equalsIgnoreCase("GET");
            boolean sent = super.retryRequest(exception, executionCount, context);
            result = idempotent && sent;
        }
        return result;
    }
}
