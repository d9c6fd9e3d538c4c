/*
 * Base for response handlers that read the reply body as UTF-8 text and pass a buffered reader to
 * the subclass's convert, whose value becomes the handler's result.
 */
package com.sankuai.meituan.model.dataset.order.responseconvertor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public abstract class BaseResponseConvertor<T> implements ResponseHandler<T> {
    protected abstract T convert(Reader in) throws IOException;

    @Override
    public T handleResponse(final HttpResponse response) throws IOException {
        // A reply with no body fails here with IOException, so convert never sees a missing
        // entity.
        if (response.getEntity() == null) {
            throw new IOException("Failed to get response's entity");
        }

        T result = convert(new BufferedReader(
                new InputStreamReader(response.getEntity().getContent(), "UTF-8")));

        return result;
    }
}
