/*
 * Converts a JSON response into a list of T through the base ResponseConvertor. When a filter is
 * set, it also stores the response's total field in OrderSharedPreferences as the cached order
 * count for that filter.
 */
package com.sankuai.meituan.model.dataset.order;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.lang.reflect.Type;
import java.util.List;

public class OrderResponseConvertor<T> extends ResponseConvertor<List<T>> {

    private OrderSharedPreferences orderPref;

    private String filter;

    public OrderResponseConvertor(Type dataType, Gson gson, String filter, OrderSharedPreferences pref) {
        super(dataType, gson);
        this.filter = filter;
        orderPref = pref;
    }

    @Override
    protected void handleResult(JsonObject jsonObject) {
        super.handleResult(jsonObject);
        // A null or empty filter skips the count update entirely.
        if (!TextUtils.isEmpty(filter)) {
            try {
                // 更新缓存中的订单数
                if (jsonObject.has("total")) {
                    JsonElement jElement = jsonObject.get("total");
                    // A total that is not a number makes getAsInt throw; the exception is
                    // swallowed and the stored count keeps its previous value.
                    int count = jElement.getAsInt();
                    orderPref.setOrderCount(filter, count);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
