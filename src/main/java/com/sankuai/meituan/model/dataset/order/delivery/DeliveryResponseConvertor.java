/*
 * Parses an HTTP response body as a JSON object and returns it re-serialized as a string, for
 * DeliveryDataSet to cache and parse again.
 */
package com.sankuai.meituan.model.dataset.order.delivery;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;

import java.io.IOException;
import java.io.Reader;

public class DeliveryResponseConvertor extends BaseResponseConvertor<String> {
    private static final JsonParser parser = new JsonParser();

    @Override
    protected String convert(Reader reader) throws IOException {
        // A root that is not an object, such as an array, throws here.
        JsonObject jsonObject = parser.parse(reader).getAsJsonObject();
        return jsonObject.toString();
    }
}
