/*
 * Turns a hotel JSON object into a Hotel, keeping its groupInfo array as raw JSON text instead of
 * letting Gson map it.
 */
package com.sankuai.meituan.model.dataset.hotel;

import com.sankuai.model.hotel.dao.Hotel;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HotelDeserializer implements JsonDeserializer<Hotel> {
    private static final Gson gson = new Gson();

    @Override
    public Hotel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        JsonObject jsonObject = json.getAsJsonObject();

        String groupInfo = "";
        if(jsonObject.has("groupInfo")
                && jsonObject.get("groupInfo").isJsonArray()) {
            groupInfo = jsonObject.get("groupInfo").getAsJsonArray().toString();
            // Removing the array from the same object passed to fromJson below means the plain
            // Gson never sees it; a missing or non-array value leaves groupInfo empty.
            jsonObject.remove("groupInfo");
        }

        // This separate Gson does not have this deserializer registered, so the call does not
        // recurse back here.
        Hotel hotel = gson.fromJson(json, typeOfT);
        hotel.setGroupInfo(groupInfo);

        return hotel;
    }

}
