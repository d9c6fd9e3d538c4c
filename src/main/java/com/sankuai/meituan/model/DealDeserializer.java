/*
 * Turns a deal JSON object into a Deal while forcing eight loosely typed fields into strings. Each
 * of those fields is read and removed from the object before a plain Gson maps the rest by
 * reflection. The saved strings are then written back through the setters, so those fields never
 * reach the reflective pass, whatever their JSON type.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.Deal;

import java.lang.reflect.Type;

public class DealDeserializer implements JsonDeserializer<Deal> {
    /**
     * A Gson with no registered adapters, so calling it here cannot recurse into this
     * deserializer; nested values are mapped by default reflection.
     */
    private final static Gson gson = new Gson();

    public Deal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The incoming element is edited in place, so the removals below also change the caller's
        // JSON object.
        JsonObject obj = json.getAsJsonObject();

        // A primitive keeps its raw text and anything else becomes its JSON text: "menu": {"a":1}
        // gives {"a":1}, and "menu": 5 gives 5. A JSON null is not a primitive, so it becomes the
        // text null.
        String menu = "";
        if (obj.has("menu")) {
            JsonElement e = obj.get("menu");
            if (e.isJsonPrimitive()) {
                menu = e.getAsString();
            } else {
                menu = obj.get("menu").toString();
            }
            obj.remove("menu");

        }

        String rdploc = "";
        if (obj.has("rdploc")) {
            JsonElement e = obj.get("rdploc");
            if (e.isJsonPrimitive()) {
                rdploc = e.getAsString();
            } else {
                rdploc = obj.get("rdploc").toString();
            }
            obj.remove("rdploc");
        }

        String rdplocs = "";
        if (obj.has("rdplocs")) {
            JsonElement e = obj.get("rdplocs");
            if (e.isJsonPrimitive()) {
                rdplocs = e.getAsString();
            } else {
                rdplocs = obj.get("rdplocs").toString();
            }
            obj.remove("rdplocs");
        }

        String terms = "";
        if (obj.has("terms")) {
            JsonElement e = obj.get("terms");
            if (e.isJsonPrimitive()) {
                terms = e.getAsString();
            } else {
                terms = obj.get("terms").toString();
            }
            obj.remove("terms");
        }

        String tag = "";
        if (obj.has("tag")) {
            JsonElement e = obj.get("tag");
            if (e.isJsonPrimitive()) {
                tag = e.getAsString();
            } else {
                tag = obj.get("tag").toString();
            }
            obj.remove("tag");
        }

        String mealCount = "";
        if (obj.has("mealcount")) {
            JsonElement e = obj.get("mealcount");
            if (e.isJsonPrimitive()) {
                mealCount = e.getAsString();
            } else {
                mealCount = e.toString();
            }
            obj.remove("mealcount");
        }

        String attrJson = "";
        if (obj.has("attrJson")) {
            JsonElement e = obj.get("attrJson");
            if (e.isJsonPrimitive()) {
                attrJson = e.getAsString();
            } else {
                attrJson = e.toString();
            }
            obj.remove("attrJson");
        }

        // Unlike the other fields, optionalattrs stays null when the key is absent instead of
        // defaulting to the empty string.
        String optionalattrs = null;
        if (obj.has("optionalattrs")) {
            JsonElement e = obj.get("optionalattrs");
            if (e.isJsonPrimitive()) {
                optionalattrs = e.getAsString();
            } else {
                optionalattrs = e.toString();
            }
            obj.remove("optionalattrs");
        }

        // The setters run after parsing, so an absent field ends up as the empty string (null for
        // optionalattrs), whatever the reflective pass left.
        Deal deal = gson.fromJson(json, typeOfT);
        deal.setMenu(menu);
        deal.setRdploc(rdploc);
        deal.setRdplocs(rdplocs);
        deal.setTerms(terms);
        deal.setTag(tag);
        deal.setMealcount(mealCount);
        deal.setAttrJson(attrJson);
        deal.setOptionalattrs(optionalattrs);

        return deal;
    }
}
