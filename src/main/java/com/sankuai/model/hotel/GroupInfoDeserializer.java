/*
 * Reads a GroupInfo whose unavailableDate arrives as a nested JSON object. The object is turned
 * back into its JSON text and removed from the tree, then the rest is bound by a plain Gson that
 * has no custom adapters, so this deserializer is not entered again.
 */
package com.sankuai.model.hotel;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.hotel.dao.GroupInfo;

import java.lang.reflect.Type;

public class GroupInfoDeserializer implements JsonDeserializer<GroupInfo> {
    private static final Gson gson = new Gson();

    @Override
    public GroupInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String unavailableDate = "";
        if (obj.has("unavailableDate") && obj.get("unavailableDate").isJsonObject() ) {
            unavailableDate = obj.get("unavailableDate").getAsJsonObject().toString();

            // This changes the caller's tree, and it has to happen before binding because Gson
            // cannot read an object into the String field. A missing or non-object value leaves
            // the field as the empty string.
            obj.remove("unavailableDate");
        }

        GroupInfo groupInfo = gson.fromJson(json, typeOfT);
        groupInfo.setUnavailableDate(unavailableDate);

        return groupInfo;
    }
}
