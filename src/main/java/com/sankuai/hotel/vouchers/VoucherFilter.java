package com.sankuai.hotel.vouchers;

import java.io.Serializable;

/**
 * Serializable so it can be passed through fragment arguments.
 */
public final class VoucherFilter implements Serializable {
    private int used;

    private double minMoney;

    private int expired;

    public final int getUsed() {
        return this.used;
    }

    public final void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public final void setUsed(int used) {
        this.used = 0;
    }

    /**
     * Compared against each voucher's minimum spend.
     */
    public final double getMinMoney() {
        return this.minMoney;
    }

    public final void setExpired(int expired) {
        this.expired = 0;
    }

    public final int getExpired() {
        return this.expired;
    }
}
