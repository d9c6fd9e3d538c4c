/*
 * Read-only holder with no setters and no constructor arguments, so its values can be set only
 * from outside this class's methods. Until then every field keeps its default: false for isused
 * and 0 for the rest.
 */
package com.sankuai.hotel.myorder;

/**
 * What RefundHelper reads of one coupon: whether it is used, its refund kind (RefundHelper.REFUND_*)
 * and refund status (RefundHelper.STATUS_REFUND_*), and its purchase and expiry times in seconds.
 */
public class CouponHelperBean {

    private boolean isused;
    private int refund;
    private int refundStatus;
    private long purchaseat;
    private long expiresat;

    /**
     * The getter keeps the field's spelling, getIsused, instead of the usual isX form.
     */
    public boolean getIsused() {
        return isused;
    }

    public int getRefund() {
        return refund;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public long getPurchaseat() {
        return purchaseat;
    }

    public long getExpiresat() {
        return expiresat;
    }
}
