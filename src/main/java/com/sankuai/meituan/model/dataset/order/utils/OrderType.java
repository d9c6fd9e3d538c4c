/*
 * Tabs of the order list, each pairing a display name with the filter codes from OrderConsts that
 * its list request uses; REFUND carries two codes so one tab covers refunding and refunded orders.
 */
package com.sankuai.meituan.model.dataset.order.utils;

public enum OrderType {

    UNUSED("未消费", OrderConsts.FILTER_UNUSED),
    UNPAID("待付款", OrderConsts.FILTER_UNPAID),
    REFUND("退款", OrderConsts.FILTER_REFUNDING, OrderConsts.FILTER_REFUNDED),
    LOTTERY("抽奖单", OrderConsts.FILTER_LOTTERY),
    /**
     * USED requests only FILTER_USED, so its tab asks for used orders.
     */
    USED("已消费", OrderConsts.FILTER_USED);

    private String mName;

    // 子tab中list接口用到的filter
    private int[] mFilters;

    OrderType(String name, int... filters) {
        mName = name;
        mFilters = filters;
    }

    public int[] getFilters() {
        return mFilters;
    }

    public String getName() {
        return mName;
    }

}
