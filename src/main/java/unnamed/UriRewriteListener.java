/*
 * Reads the URI to rewrite from the request line, not from the request object's URI field, and the
 * replaced string must parse as a java.net.URI.
 */
package unnamed;

import com.sankuai.hotel.common.net.DeveloperReplacer;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * Rewrites the URI of GET and POST requests through DeveloperReplacer; other request types pass
 * unchanged.
 */
public final class UriRewriteListener implements RequestListener {
	@Override
	public final void intercept(HttpRequest httpRequest) {
		try {
			String uri = httpRequest.getRequestLine().getUri();
			if (httpRequest instanceof HttpPost) {
				((HttpPost) httpRequest).setURI(URI.create(DeveloperReplacer.replace(uri)));
			} else if (httpRequest instanceof HttpGet) {
				((HttpGet) httpRequest).setURI(URI.create(DeveloperReplacer.replace(uri)));
			}
		} catch (Exception e) {
			// An unparsable replacement or any other exception is only printed, so the request
			// keeps its earlier URI.
			e.printStackTrace();
		}
	}
}
