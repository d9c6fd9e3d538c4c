/*
 * Turns an open-API JSON response into an OpenApiResult whose status is ok or err, with the error
 * message copied when present. The whole reader goes through one shared parser, and the root must
 * be an object. A JSON parse failure is wrapped as an IOException and then rethrown unchecked by
 * the helper. The reader is closed whether or not parsing succeeds.
 */
package com.sankuai.meituan.model.dataset.order.feedback;

import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FeedBackPostConvertor extends BaseResponseConvertor<OpenApiResult> {
    protected static final JsonParser parser = new JsonParser();

    @Override
    protected OpenApiResult convert(Reader reader) {
        OpenApiResult openApiResult = new OpenApiResult();
        try {
            try {
                JsonElement element = parser.parse(reader);
                if (!element.isJsonObject()) {
                    throw new JsonParseException("Root is not JsonObject");
                }
                JsonObject jsonObject = element.getAsJsonObject();
                // The error key is checked before data, so {"error":{},"data":1} gives err with no
                // message.
                if (jsonObject.has("error")) {
                    openApiResult.setStatus("err");
                    // A non-object error value throws IllegalStateException, which these catches
                    // do not handle.
                    JsonObject msgElement = jsonObject.get("error").getAsJsonObject();
                    if (msgElement.has("message")) {
                        openApiResult.setMsg(msgElement.get("message").getAsString());
                    }
                } else if (jsonObject.has("data")) {
                    openApiResult.setStatus("ok");
                } else {
                    // A body such as {} gives err with no message.
                    openApiResult.setStatus("err");
                }
            } catch (JsonParseException e) {
                IOException e2 = new IOException("Parse exception converting JSON to object");
                // Keeps the JSON error as the cause of the IOException that the outer catch
                // handles.
                e2.initCause(e);
                throw e2;
            }
            finally {
                try {
                    // A failed close is ignored, so it cannot replace the result or the parse
                    // error.
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            // The rethrow helper never returns, so the original IOException reaches the caller
            // unchanged.
            throw rethrow(e);
        }
        return openApiResult;
    }

    // Lets a checked exception pass out of a method that doesn't declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
