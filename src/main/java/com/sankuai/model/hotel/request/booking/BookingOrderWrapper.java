/*
 * Wraps a BookingOrder and parses its hotel and guest JSON text once, in the constructor, so the
 * getters return ready objects. Null or empty text gives a null hotel and an empty guest list.
 * Malformed text makes the constructor throw Gson's exception.
 */
package com.sankuai.model.hotel.request.booking;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.dao.Hotel;

import java.util.Collections;
import java.util.List;

/**
 * A booking order with the hotel and the guests that it keeps as JSON text (see
 * BookingOrderDeserializer) read back into objects; either is null or empty when the order holds none.
 */
public class BookingOrderWrapper {
    /**
     * A plain Gson, so Hotel and Guest are bound by field names alone.
     */
    private static final Gson gson = new Gson();

    private final BookingOrder bookingOrder;
    private final Hotel hotelInfo;
    private final List<Guest> guests;

    public BookingOrderWrapper(BookingOrder bookingOrder) {
        this.bookingOrder = bookingOrder;
        String hotel = bookingOrder.getHotelInfo();
        this.hotelInfo = TextUtils.isEmpty(hotel) ? null : gson.fromJson(hotel, Hotel.class);
        String guestList = bookingOrder.getGuests();
        // The anonymous TypeToken subclass keeps List<Guest> despite erasure, so the elements come
        // back as Guest objects.
        this.guests = TextUtils.isEmpty(guestList) ? Collections.<Guest>emptyList()
                : gson.<List<Guest>>fromJson(guestList, new TypeToken<List<Guest>>() {
                }.getType());
    }

    public BookingOrder getBookingOrder() {
        return bookingOrder;
    }

    public Hotel getHotelInfo() {
        return hotelInfo;
    }

    public List<Guest> getGuests() {
        return guests;
    }

    public static class Guest {
        /**
         * Filled by Gson from the "name" member; there is no setter.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
