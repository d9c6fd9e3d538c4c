/*
 * Turns UTF-8 JSON response bytes into an object of the configured type, or into an exception. The
 * root must be an object: its "data" member is bound with Gson, while an "error" object becomes an
 * HttpResponseException carrying its code and message. Anything else, including JSON syntax
 * errors, surfaces as an IOException.
 */
package com.sankuai.meituan.model.dataset;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HTTP;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class BlobConvertor<T> {

    protected static final JsonParser parser = new JsonParser();

    protected final Type type;

    protected final Gson gson;

    public BlobConvertor(Type type, Gson gson) {
        this.type = type;
        this.gson = gson;
    }

    public T convert(byte[] bytes) throws IOException {
        String str;
        try {
            str = new String(bytes, HTTP.UTF_8);
            JsonElement jsonElement = parser.parse(str);
            if (!jsonElement.isJsonObject()) {
                throw new JsonParseException("Root is not JsonObject");
            }

            JsonObject jsonRoot = jsonElement.getAsJsonObject();

            // A "data" key holding JSON null makes Gson return null, not throw.
            if (jsonRoot.has("data")) { // 如果有data元素，首先使用data元素的值
                JsonElement jsonData = jsonRoot.get("data");
                return gson.fromJson(jsonData, type);
            } else if (jsonRoot.has("error")) {
                JsonElement jsonError = jsonRoot.get("error");
                if (jsonError.isJsonObject()) {
                    JsonObject obj = jsonError.getAsJsonObject();
                    // Missing fields fall back to defaults, so {"error":{"message":"x"}} throws
                    // status 400 with message "x".
                    int statusCode = 400;
                    if (obj.has("code"))
                        statusCode = obj.get("code").getAsInt();
                    String message = "";
                    if (obj.has("message"))
                        message = obj.get("message").getAsString();
                    throw new HttpResponseException(statusCode, message);
                }
            }
            // Reached when neither key exists or "error" is not an object, such as {"error":"x"}.
            throw new IOException("Fail to get data");
        } catch (JsonParseException e) {
            IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(e);
            throw ioe;
        }
    }
}
