/*
 * Deserializes FeedBackBean while keeping "subfeed" as raw JSON text. It removes that key from the
 * object, maps the rest with a default Gson, and then stores the text on the bean.
 */
package com.sankuai.meituan.model.dataset.order.feedback;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FeedBackDeserializer  implements JsonDeserializer<FeedBackBean> {

    @Override
    public FeedBackBean deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {

        JsonObject js = json.getAsJsonObject();
        String subfeed = json2String(js, "subfeed");
        // The plain Gson lacks this deserializer, so it cannot recurse back here. subfeed was
        // already removed from js, which is the same object as json, so default mapping never sees
        // it.
        FeedBackBean feedBackBean = new Gson().fromJson(json, typeOfT);
        feedBackBean.setSubfeed(subfeed);

        return feedBackBean;
    }

    private String json2String(JsonObject js,String key){
        String value = null;
        if(js.has(key)){
            // toString keeps nested JSON as text, e.g. {"a":1}. A missing key leaves subfeed null.
            value = js.get(key).toString();
            js.remove(key);
        }
        return value;
    }
}
