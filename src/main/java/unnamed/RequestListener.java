/*
 * Hook given an HttpRequest so an implementation can inspect or change it in place.
 */
package unnamed;

import org.apache.http.HttpRequest;

public interface RequestListener {
	void intercept(HttpRequest request);
}
