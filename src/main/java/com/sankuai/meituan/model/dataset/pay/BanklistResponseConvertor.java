/*
 * Turns a pay RPC reply whose root is one JSON object into the value under its "banklist" key. The
 * object's success flag is checked first through PayResponseConvertor.checkSuccess, and JSON parse
 * errors are rethrown as IOException with the parse error as cause.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class BanklistResponseConvertor<T> extends ResponseConvertor<T> {

    public BanklistResponseConvertor(Type type, Gson gson) {
        super(type, gson);
    }

    @Override
    public T convert(Reader reader) throws IOException {
        try {
            JsonObject object = parser.parse(reader).getAsJsonObject();
            PayResponseConvertor.checkSuccess(object);
            return gson.fromJson(object.get("banklist"), type);
        } catch (JsonParseException e) {
            IOException ioException = new IOException("Parse exception converting JSON to object");
            ioException.initCause(e);
            throw ioException;
        } finally {
            try {
                // Close errors are swallowed so they never replace the result or the exception
                // already being thrown.
                reader.close();
            }catch (IOException e){}
        }
    }
}
