/*
 * Parses a hotel JSON object into a Hotel while keeping groupInfo as raw JSON text. An array under
 * groupInfo is serialized to a string and removed before a plain Gson maps the rest, and the
 * string is then stored through setGroupInfo.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.hotel.dao.Hotel;

import java.lang.reflect.Type;

public class HotelDeserializer implements JsonDeserializer<Hotel> {

    private final static Gson gson = new Gson();

    public Hotel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String groupInfo = "";
        if (obj.has("groupInfo") && obj.get("groupInfo").isJsonArray()) {
            groupInfo = obj.get("groupInfo").getAsJsonArray().toString();
            obj.remove("groupInfo");
        }

        Hotel hotel = gson.fromJson(json, typeOfT);
        // When groupInfo is absent or not an array, this empty string replaces whatever the
        // reflective pass produced for it.
        hotel.setGroupInfo(groupInfo);

        return hotel;
    }

}
