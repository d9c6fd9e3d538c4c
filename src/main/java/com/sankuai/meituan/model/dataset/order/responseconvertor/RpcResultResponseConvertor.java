/*
 * Handles an HTTP reply by deserializing its whole UTF-8 body, with the supplied Gson, into the
 * type given to the constructor. No envelope is unwrapped.
 */
package com.sankuai.meituan.model.dataset.order.responseconvertor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import com.google.gson.Gson;

public class RpcResultResponseConvertor<T> implements ResponseHandler<T> {

    // 反序列化以后的户返回数据类型
    protected final Type mType;

    private final Gson mGson;

    /**
     * The type must describe T, since the value Gson returns for it is handed back as T unchecked.
     */
    public RpcResultResponseConvertor(Type type, Gson gson) {
        mType = type;
        mGson = gson;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // A reply without a body fails with IOException before any parsing.
        if (response.getEntity() == null) {
            throw new IOException("Failed to get response's entity");
        }

        BufferedReader stream = new BufferedReader(
                new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        return mGson.fromJson(stream, mType);
    }

}
