/*
 * Callback contract for reporting which BankCard the user picked.
 */
package com.sankuai.hotel.booking;

import com.sankuai.pay.booking.BankCard;

public interface BankCardSelectListener {
    public abstract void onCardSelected(BankCard bankcard);
}
