/*
 * Turns a JSON response body into an OpenApiResult status: "err" plus any error message when an
 * "error" object is present, "ok" when only "data" is present, and "err" otherwise. Parse failures
 * leave as an undeclared IOException, and the reader is closed in every case.
 */
package com.sankuai.meituan.model.dataset.order;

import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class OrderCommentPostConvertor extends BaseResponseConvertor<OpenApiResult> {

    protected static final JsonParser parser = new JsonParser();

    @Override
    protected OpenApiResult convert(Reader reader) {
        OpenApiResult result = new OpenApiResult();
        try {
            JsonElement element = parser.parse(reader);
            // A top-level array or primitive goes down the same IOException path as malformed
            // text.
            if (!element.isJsonObject()) {
                throw new JsonParseException("Root is not JsonObject");
            }
            JsonObject root = element.getAsJsonObject();
            // "error" is checked before "data", so a body holding both reports "err".
            if (root.has("error")) {
                result.setStatus("err");
                JsonObject error = root.get("error").getAsJsonObject();
                if (error.has("message")) {
                    result.setMsg(error.get("message").getAsString());
                }
            } else if (root.has("data")) {
                result.setStatus("ok");
            } else {
                result.setStatus("err");
            }
        } catch (JsonParseException e) {
            IOException ioException = new IOException("Parse exception converting JSON to object");
            ioException.initCause(e);
            // sneakyThrow never returns, so the throw only tells the compiler this branch ends.
            throw sneakyThrow(ioException);
        } finally {
            try {
                // Close failures are dropped so they cannot replace the result or the parse
                // exception.
                reader.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    // Rethrows a checked exception without declaring it in the signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the checked IOException passes through unchanged.
        throw (T) throwable;
    }

}
