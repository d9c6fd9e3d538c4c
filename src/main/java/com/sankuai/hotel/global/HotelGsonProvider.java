/*
 * Builds one Gson with a deserializer registered per model type and hands the same instance to
 * every caller.
 */
package com.sankuai.hotel.global;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.model.DealDeserializer;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.order.OrderCommentDeserializer;
import com.sankuai.meituan.model.dataset.order.utils.OrderDeserializer;
import com.sankuai.model.GsonProvider;
import com.sankuai.model.hotel.GroupInfoDeserializer;
import com.sankuai.model.hotel.HotelDeserializer;
import com.sankuai.model.hotel.dao.GroupInfo;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderDeserializer;

/**
 * Lazily created singleton holding one Gson with custom deserializers for six model types.
 */
public class HotelGsonProvider implements GsonProvider {
    private static HotelGsonProvider provider;
    private final Gson gson;

    /**
     * Private, so getInstance is the only way in. registerTypeAdapter binds each adapter to its
     * exact class only, so subclasses of these types fall back to Gson's default handling.
     */
    private HotelGsonProvider() {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.registerTypeAdapter(Deal.class, new DealDeserializer());
        gsonb.registerTypeAdapter(Order.class, new OrderDeserializer());
        gsonb.registerTypeAdapter(Hotel.class, new HotelDeserializer());
        gsonb.registerTypeAdapter(GroupInfo.class, new GroupInfoDeserializer());
        gsonb.registerTypeAdapter(OrderComment.class, new OrderCommentDeserializer());
        gsonb.registerTypeAdapter(BookingOrder.class, new BookingOrderDeserializer());
        gson = gsonb.create();
    }

    /**
     * Synchronized so that two threads calling before the first instance exists cannot build two
     * providers; later calls return the stored one.
     */
    public synchronized static HotelGsonProvider getInstance() {
        if (provider == null) {
            provider = new HotelGsonProvider();
        }
        return provider;
    }

    /**
     * Returns the shared instance, which Gson allows to be used from several threads.
     */
    @Override
    public Gson get() {
        return gson;
    }
}
