/*
 * Serves as both the request and the response interceptor of an Apache HTTP client. Requests ask
 * for gzip unless they already set an Accept-Encoding. A gzip-encoded response entity is wrapped,
 * so reading it yields the inflated data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip-compressed replies and unpacks those that come compressed.
 */
public class GzipInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        HttpEntity entity = response.getEntity();
        Header encoding = entity == null ? null : entity.getContentEncoding();
        // The match ignores case, so GZIP also counts; a response with no entity or no encoding
        // header is left untouched.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            response.setEntity(new HttpEntityWrapper(entity) {
                @Override
                public InputStream getContent() throws IOException {
                    // Each call builds a new GZIPInputStream over the wrapped entity's content.
                    return new GZIPInputStream(wrappedEntity.getContent());
                }

                @Override
                public long getContentLength() {
                    // -1 means the length is unknown; the declared length counts compressed bytes,
                    // not what getContent yields.
                    return -1;
                }
            });
        }
    }
}
