package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * Reads one RPC result object and returns only its "banklist" member, converted to the configured
 * type.
 */
public class BanklistResponseConvertor<T> extends ResponseConvertor<T> {

    public BanklistResponseConvertor(Type type, Gson gson) {
        super(type, gson);
    }

    @Override
    public T convert(Reader reader) throws IOException {
        try {
            JsonObject object = parser.parse(reader).getAsJsonObject();
            if (!object.has("success")) {
                throw new IOException("Fail to get data");
            }
            int status = object.get("success").getAsInt();
            if (status != 0) {
                // A non-zero "success" is an error. The message keeps the code, e.g. "3:" when no
                // "msg" is sent.
                String msg = status + ":" + (object.has("msg") ? object.get("msg").getAsString() : "");
                throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, msg);
            }
            return gson.fromJson(object.get("banklist"), type);
        } catch (JsonParseException e) {
            // Wrapped so callers only need to handle IOException.
            IOException ioException = new IOException("Parse exception converting JSON to object");
            ioException.initCause(e);
            throw ioException;
        } finally {
            // Close failures are dropped so they cannot hide the result or an earlier exception.
            try {
                reader.close();
            }catch (IOException e){}
        }
    }
}
