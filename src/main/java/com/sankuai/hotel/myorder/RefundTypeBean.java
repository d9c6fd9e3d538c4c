/*
 * Read-only: no setter or constructor sets type, so it stays 0 unless it is filled from outside
 * this class.
 */
package com.sankuai.hotel.myorder;

/**
 * An open refund for a coupon; the type is what RefundHelper.getRefundType gives (0 seven-day,
 * 1 after expiry).
 */
public class RefundTypeBean {

    private int type;

    public int getType() {
        return type;
    }
}
