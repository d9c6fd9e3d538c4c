/*
 * Builds the HTTP POST for a GearsLocationProvider lookup from the task's url, sending the first
 * params entry, if any, as a string body.
 */
package unnamed;

import android.location.Location;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

final class GearsHttpRequest extends HttpPostTask<Location> {
    final GearsLocationProvider provider;

    GearsHttpRequest(GearsLocationProvider provider) {
        this.provider = provider;
    }

    protected final HttpUriRequest createRequest() throws UnsupportedEncodingException {
        HttpPost request = new HttpPost(url);

        // With an empty params array the POST has no entity; only params[0] is ever sent, and
        // later entries are ignored.
        if (params.length > 0) {
            request.setEntity(new StringEntity(params[0]));
        }

        return request;
    }

}
