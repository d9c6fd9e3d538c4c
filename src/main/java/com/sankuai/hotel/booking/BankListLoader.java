/*
 * Gson TypeToken subclass that captures the generic type List<BankCard> and also keeps a reference
 * to a BookingBankListFragment.
 */
package com.sankuai.hotel.booking;

import com.sankuai.pay.booking.BankCard;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class BankListLoader extends TypeToken<List<BankCard>> {
    BankListLoader(BookingBankListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final BookingBankListFragment fragment;
}
