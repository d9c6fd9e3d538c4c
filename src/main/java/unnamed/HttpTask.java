/*
 * The base for HTTP tasks run through roboguice's SafeAsyncTask. A subclass supplies the request;
 * call executes it on the shared static client and hands the body to the parser; the lifecycle
 * hooks forward to an optional ResultCallback. The client and Application are static fields filled
 * by HttpClientModule's static injection, and the constructor already uses them. The current
 * request is kept in a field so that cancel can abort blocking I/O, after which AbortAwareTask
 * reports the failure as an interruption.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.net.interceptor.ProgressInterceptor;
import com.sankuai.common.utils.ApnSetUtils;
import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Ln;
import roboguice.util.SafeAsyncTask;

/**
 * HTTP交互任务，由子类创建GET或POST请求。
 */
public abstract class HttpTask<T> extends SafeAsyncTask<T>
{
    @Inject
    protected static Application   sApplication;
    @Inject
    protected static HttpClient    sClient;
    /**
     * The prefix for relative URLs, written by HttpClientModule. setUrl reads it at call time, so
     * the module must be configured first.
     */
    public static String    baseUrl = "";
    protected ResultCallback<T> callback;
    /**
     * Set by getResponse before executing, and read by cancel and by the cleanup in call.
     */
    protected HttpUriRequest       request;
    protected ResponseParser<T>    parser;
    protected String               url;
    protected String[]             params;
    private ProgressInterceptor.ProgressListener progressListener;

    public HttpTask()
    {
        ApnSetUtils.setAPN(sApplication, sClient);
    }

    protected abstract HttpUriRequest createRequest() throws Exception;

    protected static InputStream getResponseStream(final HttpResponse response) throws IOException
    {
        return response.getEntity().getContent();
    }

    @Override
    protected SafeAsyncTask.Task<T> newTask()
    {
        return new AbortAwareTask<T>(this);
    }

    protected final HttpResponse getResponse() throws Exception
    {
        // The request is stored before execution so that a concurrent cancel can abort it.
        request = createRequest();
        Ln.d("----------" + url);
        try
        {
            HttpClient client = sClient;
            HttpUriRequest request = this.request;
            HttpContext ctx = new BasicHttpContext();
            if (progressListener != null)
            {
                ctx.setAttribute("progress", progressListener);
                // The listener and a gap of 50 travel in the execution context for interceptors to
                // read.
                ctx.setAttribute("gap", 50L);
            }
            return client.execute(request, ctx);
        }
        catch (UnknownHostException e)
        {
            throw new ConnectionFailedException(e.getMessage());
        }
        catch (HttpHostConnectException e)
        {
            throw new ConnectionFailedException(e.getMessage());
        }
        catch (ConnectTimeoutException e)
        {
            throw new ConnectionTimeoutException(e.getMessage());
        }
        catch (SocketTimeoutException e)
        {
            throw new ConnectionTimeoutException(e.getMessage());
        }
    }

    public final HttpTask<T> setUrl(final String url)
    {
        this.url = url;
        String baseUrl = HttpTask.baseUrl;
        if (TextUtils.isEmpty(this.url))
        {
            this.url = baseUrl;
        }
        else if (this.url.startsWith("/"))
        {
            this.url = baseUrl + this.url;
        }
        return this;
    }

    public final HttpTask<T> setParser(final ResponseParser<T> parser)
    {
        this.parser = parser;
        return this;
    }

    public final HttpTask<T> setCallback(final ResultCallback<T> callback)
    {
        this.callback = callback;
        return this;
    }

    public final HttpTask<T> setParams(final String[] params)
    {
        this.params = params;
        return this;
    }

    @Override
    public T call() throws Exception
    {
        final HttpResponse response = getResponse();
        InputStream stream = null;
        try
        {
            stream = getResponseStream(response);
            return parser.parse(stream);
        }
        catch (final Exception e)
        {
            throw e;
        }
        finally
        {
            IOUtils.close(stream);
            // An aborted request's entity is left alone; otherwise consuming it releases the
            // connection back to the pool.
            if (request != null && !request.isAborted())
            {
                response.getEntity().consumeContent();
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        if (callback != null)
        {
            callback.onStart2();
        }
    }

    @Override
    protected void onException(final Exception e)
    {
        if (callback != null)
        {
            callback.onException(e);
        }
    }

    @Override
    protected void onInterrupted(final Exception e)
    {
        // With a callback set, the interruption is not forwarded to it. The SafeAsyncTask default
        // runs only when there is no callback.
        if (callback != null)
        {
        }
        else
        {
            super.onInterrupted(e);
        }
    }

    @Override
    protected void onFinally()
    {
        if (callback != null)
        {
        }
    }

    @Override
    protected void onSuccess(final T data) throws Exception
    {
        if (callback != null)
        {
            callback.onSuccess(data);
        }
        else
        {
            super.onSuccess(data);
        }
    }

    @Override
    public boolean cancel(final boolean mayInterruptTask)
    {
        // Aborting first makes a blocked execute or read fail with an IOException, which
        // AbortAwareTask turns into an interruption.
        if (mayInterruptTask && request != null)
        {
            request.abort();
        }
        // With no future yet, cancel reports true without cancelling anything.
        return future != null ? future.cancel(mayInterruptTask) : true;
    }

}
