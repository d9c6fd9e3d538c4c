package unnamed;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * Rewrites the URI of GET and POST requests through UrlReplacer; other request types pass
 * unchanged.
 */
public final class UriRewriteListener implements RequestListener {
	@Override
	public final void intercept(HttpRequest httpRequest) {
		try {
			String uri = httpRequest.getRequestLine().getUri();
			if (httpRequest instanceof HttpPost) {
				((HttpPost) httpRequest).setURI(URI.create(UrlReplacer.replaceUrl(uri)));
			} else if (httpRequest instanceof HttpGet) {
				((HttpGet) httpRequest).setURI(URI.create(UrlReplacer.replaceUrl(uri)));
			}
		} catch (Exception e) {
			// Any failure leaves the request URI as it was.
			e.printStackTrace();
		}
	}
}
