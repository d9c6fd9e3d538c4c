/*
 * Converts a single-call RPC reply, whose root must be a JSON array, into the requested type from
 * its first element after checking that element's success flag. The static checkSuccess is shared
 * with the other pay convertors and handlers as their common success test.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class PayResponseConvertor<T> extends ResponseConvertor<T> {

    public PayResponseConvertor(Type type, Gson gson) {
        super(type, gson);
    }

    @Override
    public T convert(Reader reader) throws IOException {
        try {
            JsonElement element = parser.parse(reader);
            if (!element.isJsonArray()) {
                throw new JsonParseException("Root is not JsonArray");
            }
            JsonArray array = element.getAsJsonArray();
            // An empty array is reported as a 400-status HttpResponseException; that is an
            // IOException, so it passes the JsonParseException catch unchanged.
            if (array.size() <= 0) {
                throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, "rpc result is null");
            }
            JsonObject object = array.get(0).getAsJsonObject();
            checkSuccess(object);
            return gson.fromJson(object, type);
        } catch (JsonParseException e) {
            IOException ioException = new IOException("Parse exception converting JSON to object");
            ioException.initCause(e);
            throw ioException;
        } finally {
            try {
                reader.close();
            }catch (IOException e){}
        }
    }

    /**
     * Throws unless the reply element carries "success" 0.
     */
    static void checkSuccess(JsonObject object) throws IOException {
        if (!object.has("success")) {
            throw new IOException("Fail to get data");
        }
        int status = object.get("success").getAsInt();
        if (status != 0) {
            // For example, success 3 with msg "sold out" yields "3:sold out", and success 3
            // without msg yields "3:".
            String msg = status + ":" + (object.has("msg") ? object.get("msg").getAsString() : "");
            throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, msg);
        }
    }
}
