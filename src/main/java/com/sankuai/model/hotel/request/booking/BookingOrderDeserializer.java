/*
 * Custom Gson deserializer for BookingOrder that keeps three nested parts as raw JSON text: the
 * guests array, the hotelInfo object and the details array. It cuts each part out of the incoming
 * object, binds the remaining fields with its own Gson, and then sets the three saved strings on
 * the result.
 */
package com.sankuai.model.hotel.request.booking;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.hotel.dao.BookingOrder;

import java.lang.reflect.Type;

public class BookingOrderDeserializer implements JsonDeserializer<BookingOrder> {

    /**
     * The binding uses this separate Gson rather than the deserialization context, so it does not
     * go back through the Gson this deserializer is registered with.
     */
    private static final Gson gson = new Gson();

    @Override
    public BookingOrder deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT,
                                    com.google.gson.JsonDeserializationContext jsonDeserializationContext) throws com.google.gson.JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        // Stays "" when the key is missing or holds the wrong JSON type, so the setters never
        // receive null.
        String guests = "";
        if (obj.has("guests") && obj.get("guests").isJsonArray()) {
            guests = obj.get("guests").getAsJsonArray().toString();
            // Removing the key changes the caller's tree, and it must happen before fromJson so
            // the plain binding never sees these nested values.
            obj.remove("guests");
        }

        String hotelInfo = "";
        if (obj.has("hotelInfo") && obj.get("hotelInfo").isJsonObject()) {
            hotelInfo = obj.get("hotelInfo").getAsJsonObject().toString();
            obj.remove("hotelInfo");
        }

        String details = "";
        if (obj.has("details") && obj.get("details").isJsonArray()) {
            details = obj.get("details").getAsJsonArray().toString();
            obj.remove("details");
        }

        // json and obj are the same tree, so the removals above apply here.
        BookingOrder bookingOrder = gson.fromJson(json, typeOfT);
        bookingOrder.setGuests(guests);
        bookingOrder.setHotelInfo(hotelInfo);
        bookingOrder.setDetails(details);

        return bookingOrder;
    }
}
