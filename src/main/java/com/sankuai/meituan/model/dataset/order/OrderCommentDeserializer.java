/*
 * Deserializes an OrderComment whose subfeed arrives as a nested JSON object, keeping that object
 * as JSON text in bytes.
 */
package com.sankuai.meituan.model.dataset.order;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.order.bean.OrderSubComment;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderCommentDeserializer implements JsonDeserializer<OrderComment> {

    /**
     * This is a plain Gson with no adapters registered, so parsing OrderComment with it never
     * calls back into this deserializer.
     */
    private static final Gson gson = new Gson();

    @Override
    public OrderComment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String subFeed = "";
        if (obj.has("subfeed")) {
            final JsonElement subfeedElement = obj.get("subfeed");
            Map<String, OrderSubComment> subComments = gson.fromJson(subfeedElement,
                    new TypeToken<LinkedHashMap<String, OrderSubComment>>() {
                    }.getType());

            // Going through a LinkedHashMap keeps the sub-comments in received order, which
            // convertPostParams uses to number them.
            subFeed = gson.toJson(subComments);

            // Removing the member lets the parse below skip mapping an object onto the subfeed
            // field; note that this changes json itself.
            obj.remove("subfeed");
        }

        OrderComment comment = gson.fromJson(json, typeOfT);
        // Without a subfeed member, the bytes are empty.
        comment.setSubfeed(subFeed.getBytes());
        return comment;
    }
}
