/*
 * Holds the fields of one unpaid order so they can be filled one at a time through setters and
 * read back through getters. Every field starts at its Java default (0, 0.0 or null) until it is
 * set. The owning fragment is kept in a package-visible final field fixed at construction.
 */
package com.sankuai.hotel.myorder.fragment;

import com.sankuai.meituan.model.dao.Deal;

public final class UnpaidOrderHolder {

    private long orderId;
    private String hotelName;
    private String orderDate;
    private double totalPrice;
    private int status;
    /**
     * dealId and deal are set separately, and nothing here keeps the id equal to the Deal object's
     * own id.
     */
    private long dealId;
    private Deal deal;
    final UnpaidOrderListFragment fragment;

    public UnpaidOrderHolder(UnpaidOrderListFragment unpaidOrderListFragment) {
        fragment= unpaidOrderListFragment;
    }

      public final long getOrderId() {
          return orderId;
      }

    public final void setTotalPrice(double d) {
        totalPrice = d;
    }

    public final void setStatus(int i) {
        status = i;
    }

    public final void setOrderId(long j) {
        orderId = j;
    }

    public final void setHotelName(String str) {
        hotelName = str;
    }

    public final long getDealId() {
        return dealId;
    }

    public final void setDealId(long j) {
        dealId = j;
    }

    public final void setOrderDate(String str) {
        orderDate = str;
    }

    public final Deal getDeal() {
        return deal;
    }

    public final void setDeal(Deal deal) {
        this.deal = deal;
    }

    public final String getHotelName() {
        return hotelName;
    }

    public final String getOrderDate() {
        return orderDate;
    }

    public final double getTotalPrice() {
        return totalPrice;
    }

    public final int getStatus() {
        return status;
    }
}
