/*
 * Enumerates page keys, each carrying a fixed string returned by getValue; ORDER maps to
 * "order_detail", not to its own name.
 */
package com.sankuai.hotel.buy;

public enum PageKey {

    HOTEL("hotel"),
    DEAL("deal"),
    DEALINFO("deal_info"),
    ORDERLIST("order_list"),
    ORDER("order_detail");

    String value;

    private PageKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
