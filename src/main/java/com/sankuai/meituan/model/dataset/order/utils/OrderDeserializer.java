/*
 * Turns an order's JSON into an Order and keeps eight nested members as raw JSON text instead of
 * binding them as objects. Each of these members is first taken out of the object. A plain Gson
 * then binds the fields that remain, and each saved text is set on the order through its setter.
 */
package com.sankuai.meituan.model.dataset.order.utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.Order;

import java.lang.reflect.Type;

/**
 * An order keeps its deal, coupons, promo codes, MMS, delivery, feedback, refund detail and goods
 * as JSON text, which OrderHelper parses when asked.
 */
public class OrderDeserializer implements JsonDeserializer<Order> {
    /**
     * A plain Gson with no adapters registered, so binding the order does not call this
     * deserializer again.
     */
    private static final Gson gson = new Gson();

    @Override
    public Order deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        String deal = takeText(obj, "deal");
        String coupons = takeText(obj, "coupons");
        String promocodes = takeText(obj, "promocodes");
        String mms = takeText(obj, "mms");
        String delivery = takeText(obj, "delivery");
        String feedback = takeText(obj, "feedback");
        String refundDetail = takeText(obj, "refundDetail");
        String orderGoods = takeText(obj, "orderGoods");

        // Must come after the takeText calls. They remove the members from obj, which is the same
        // object as json, so Gson no longer sees them.
        Order order = gson.fromJson(json, typeOfT);
        order.setDeal(deal);
        order.setCoupons(coupons);
        order.setPromocodes(promocodes);
        order.setMms(mms);
        order.setDelivery(delivery);
        order.setFeedback(feedback);
        order.setRefundDetail(refundDetail);
        order.setOrderGoods(orderGoods);
        return order;
    }

    /**
     * The member as text (a string as it is, anything else as its JSON), removed so that Gson does
     * not bind it to the text field; null when absent.
     */
    private static String takeText(JsonObject obj, String name) {
        // A JSON null is left in place and gives null text, and the setter later writes null over
        // whatever Gson bound.
        if (!obj.has(name) || obj.get(name).isJsonNull()) {
            return null;
        }
        JsonElement e = obj.remove(name);
        // For example, "abc" stays abc and {"id":1} becomes the text {"id":1}, while numbers and
        // booleans become their plain text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
