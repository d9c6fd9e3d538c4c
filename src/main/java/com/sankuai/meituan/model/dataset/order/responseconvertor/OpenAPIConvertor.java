/*
 * Parses a JSON reply whose root object carries a "data" member and maps that member, through the
 * supplied Gson, into a map from string keys to OpenApiResult. The base handler supplies the UTF-8
 * reader, and this class closes it. Parse errors, a non-object root and a missing "data" member
 * all end in IOException.
 */
package com.sankuai.meituan.model.dataset.order.responseconvertor;

import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class OpenAPIConvertor extends BaseResponseConvertor<Map<String, OpenApiResult>> {

    /**
     * Captures the generic map type so Gson builds OpenApiResult values rather than plain maps.
     */
    private static final Type mType =
            new TypeToken<Map<String, OpenApiResult>>(){}.getType();

    private final Gson mGson;
    private static final JsonParser parser = new JsonParser();

    public OpenAPIConvertor(Gson gson) {
        mGson = gson;
    }
    @Override
    protected Map<String, OpenApiResult> convert(Reader in) throws IOException {
        Map<String, OpenApiResult> result;
        try {
            JsonElement json = parser.parse(in);
            if (json.isJsonObject()) {
                JsonObject jsonObj = json.getAsJsonObject();
                if (jsonObj.has("data")) {
                    JsonElement data = jsonObj.get("data");
                    // For {"data":{"k":{...}}} the result has one entry, keyed "k", built from the
                    // inner object.
                    result = mGson.fromJson(data, mType);
                } else {
                    throw new IOException("Fail to get data");
                }
            } else {
                // A root such as [1] or "x" is rejected here and is then wrapped by the catch
                // below.
                throw new JsonParseException("Root is not JsonObject");
            }
        } catch (JsonParseException e) {
            // Wraps Gson's unchecked parse error as the IOException this method declares, keeping
            // the original as the cause.
            IOException wrapperException = new IOException("Parse exception converting JSON to object");
            wrapperException.initCause(e);
            throw wrapperException;
        } finally {
            try {
                // The reader is closed on every path, and a failure to close is dropped so it
                // cannot replace the result or the exception already being thrown.
                in.close();
            } catch (IOException ignored) {}
        }

        return result;
    }
}
