/*
 * Mutable holder of three voucher list criteria: used and expired as ints and amount as a double.
 * Each has a plain getter and setter with no checks, and each is 0 until set.
 */
package com.sankuai.hotel.vouchers;

import java.io.Serializable;

/**
 * Serializable so it can be passed through fragment arguments.
 */
public final class Filter implements Serializable {
    private int used;

    private double amount;

    private int expired;

    public final int getUsed() {
        return this.used;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setUsed(int used) {
        this.used = used;
    }

    /**
     * Compared against each voucher's minimum spend.
     */
    public final double getAmount() {
        return this.amount;
    }

    public final void setExpired(int expired) {
        this.expired = expired;
    }

    public final int getExpired() {
        return this.expired;
    }
}
