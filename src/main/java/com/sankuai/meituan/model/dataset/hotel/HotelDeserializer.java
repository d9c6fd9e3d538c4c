package com.sankuai.meituan.model.dataset.hotel;

import com.sankuai.meituan.model.dao.Hotel;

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
        JsonObject jsonObject = json.l();

        String groupInfo = "";
        // groupInfo stays an empty string unless this check passes, and it is stored as text
        // rather than as an object.
        if(jsonObject.b("groupInfo")
                && jsonObject.c("groupInfo").h()) {
            groupInfo = jsonObject.c("groupInfo").m().toString();
            jsonObject.a("groupInfo");
        }

        Hotel hotel = gson.a(json, typeOfT);
        hotel.setGroupInfo(groupInfo);

        return hotel;
    }

}
