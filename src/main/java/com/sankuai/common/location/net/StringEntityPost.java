/*
 * POST request whose body is the first params entry, sent as a UTF-8 string entity; further
 * entries are ignored, and an empty params array sends no body.
 */
package com.sankuai.common.location.net;

import com.sankuai.common.net.Post;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class StringEntityPost<T> extends Post<T> {

    @Override
    protected HttpUriRequest getRequest() throws Exception {
        HttpPost httpPost = new HttpPost(mUrl);

        if (mParams.length > 0) {
            StringEntity se = new StringEntity(mParams[0], "UTF-8");
            httpPost.setEntity(se);
        }

        return httpPost;
    }
}
