/*
 * Reads a Hotel whose groupInfo arrives as a JSON array. The array is written back to JSON text
 * and removed from the tree so plain Gson does not try to bind it to the String field, and the
 * text is set on the result afterwards. A missing or non-array groupInfo ends up as the empty
 * string.
 */
package com.sankuai.model.hotel;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.hotel.dao.Hotel;

import java.lang.reflect.Type;

public class HotelDeserializer  implements JsonDeserializer<Hotel> {
    private static final Gson gson = new Gson();

    @Override
    public Hotel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String groupInfo = "";
        if(obj.has("groupInfo") && obj.get("groupInfo").isJsonArray()){
            groupInfo = obj.get("groupInfo").getAsJsonArray().toString();
            obj.remove("groupInfo");
        }

        Hotel hotel = gson.fromJson(json, typeOfT);
        hotel.setGroupInfo(groupInfo);
        return hotel;
    }
}
