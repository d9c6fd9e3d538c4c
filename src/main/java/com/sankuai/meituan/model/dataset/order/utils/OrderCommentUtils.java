/*
 * Serialises an order comment's score, want-more value and comment text into a compact JSON string
 * with keys score, wantmore and comment using Gson.
 */
package com.sankuai.meituan.model.dataset.order.utils;

import com.google.gson.JsonObject;
import com.sankuai.meituan.model.dao.OrderComment;

public class OrderCommentUtils {
    public static String buildFeedBackString(OrderComment bean){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("score", bean.getScore());
        jsonObject.addProperty("wantmore", bean.getWantMore());
        jsonObject.addProperty("comment", bean.getComment());
        return jsonObject.toString();
    }
}
