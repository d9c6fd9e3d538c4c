/*
 * Builds an HTTP POST to the task's url whose body is the first parameter as a UTF-8 string
 * entity; with no parameters the body is left empty.
 */
package unnamed;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public final class PostRequest2<T> extends HttpPostTask<T> {

    public PostRequest2() {}

    @Override protected final HttpUriRequest createRequest() {
        HttpPost httpPost = new HttpPost(url);
        if(params.length > 0) {
            httpPost.setEntity(new StringEntity(params[0], "UTF-8"));
        }
        return httpPost;
    }
}
