/*
 * Each constant carries the lowercase string used for it in requests, and getFilter returns that
 * string. Renaming a constant therefore leaves the request path unchanged.
 */
package com.sankuai.hotel.myorder;

/**
 * The order lists of the order center; the filter is the list's name in the request path.
 */
public enum OrderFilter {
    UNPAID("unpaid"), PAID("paid"), UNUSED("unused"), REFUND("refund");

    private final String filter;

    OrderFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
