/*
 * Binds the order id from the JSON key orderid, plus the bought count; neither can be changed
 * after binding.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

/**
 * The order the user already placed for the deal.
 */
@JsonBean
public class LastOrder {
    @SerializedName("orderid")
    private long orderId;
    private int count;

    public long getOrderId() {
        return orderId;
    }

    /** How many the user bought with that order. */
    public int getCount() {
        return count;
    }
}
