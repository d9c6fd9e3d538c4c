/*
 * Gson deserializer for PayResult that turns the url field into a string whatever its JSON form,
 * then maps the remaining fields with a plain Gson instance.
 */
package com.sankuai.hotel.pay;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.pay.model.bean.PayResult;

import java.lang.reflect.Type;

/**
 * url 字段可能是字符串或对象, 统一转成字符串后再解析其余字段.
 */
public class PayResultDeserializer implements JsonDeserializer<PayResult> {

    /**
     * A bare Gson with no adapters registered, so the fromJson call below cannot come back into
     * this deserializer.
     */
    private final Gson gson = new Gson();


    @Override
    public PayResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String url = "";
        if (obj.has("url")) {
            JsonElement element = obj.get("url");
            if (element.isJsonPrimitive()) {
                url = element.getAsString();
            } else {
                // Objects, arrays and JSON null keep their JSON text, e.g. {"a":1} becomes that
                // same string.
                url = obj.get("url").toString();
            }
            // The field is removed so the plain Gson never has to fit an object into the bean's
            // url; this changes the caller's JSON tree.
            obj.remove("url");
        }

        PayResult payResult = gson.fromJson(json, typeOfT);
        // url stays empty when the field is missing.
        payResult.setUrl(url);
        return payResult;
    }
}
