/*
 * Builds one shared Gson whose custom deserializers handle Deal, Order, Hotel, Filter and
 * OrderComment, and hands it out through a lazily created singleton. The constructor is private,
 * so getInstance must be used; get then returns the same configured Gson on every call.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.FilterDeserializer;
import com.sankuai.meituan.model.dataset.order.OrderCommentDeserializer;
import com.sankuai.meituan.model.dataset.order.utils.OrderDeserializer;
import com.sankuai.model.GsonProvider;

public class AiHotelGsonProvider implements GsonProvider {

    private final Gson gson;
    private static AiHotelGsonProvider provider;

    /**
     * Every adapter is registered here once, so all callers of get share the same type mapping;
     * supporting another type means adding one more registerTypeAdapter call.
     */
    private AiHotelGsonProvider() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.registerTypeAdapter(Deal.class, new DealDeserializer())
                          .registerTypeAdapter(Order.class, new OrderDeserializer())
                          .registerTypeAdapter(Hotel.class, new HotelDeserializer())
                          .registerTypeAdapter(Filter.class, new FilterDeserializer())
                          .registerTypeAdapter(OrderComment.class, new OrderCommentDeserializer()).create();
    }

    /**
     * Being synchronized makes the null check and the creation one step, so concurrent first
     * callers still end up with a single instance.
     */
    public synchronized static AiHotelGsonProvider getInstance() {
        if (provider == null) {
            provider = new AiHotelGsonProvider();
        }
        return provider;
    }

    public Gson get() {
        return gson;
    }
}
