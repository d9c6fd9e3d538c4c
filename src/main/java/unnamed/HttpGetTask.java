/*
 * Builds GET requests with UTF-8 and gzip accept headers, appending the task's parameters to the
 * URL as a query string.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

import oauth.signpost.OAuth;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpGetTask<T> extends HttpTask<T>
{
    @Override
    protected final HttpUriRequest createRequest() throws URISyntaxException
    {
        String url = buildUrl();
        URI uri = new URI(url);
        HttpUriRequest result = new HttpGet(uri);
        result.addHeader("Accept-Charset", "utf-8");
        result.addHeader("Accept-Encoding", "gzip");
        return result;
    }

    /**
     * 根据原始URL和参数，构造带参数的URL
     */
    protected final String buildUrl()
    {
        String url = this.url;
        if (params != null && params.length > 0)
        {
            url = OAuth.addQueryParameters(url, params);
        }
        return url;
    }
}
