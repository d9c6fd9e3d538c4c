/*
 * Captures the List<BankCard> type so that Gson builds BankCard elements when BankListFragment
 * parses its argument.
 */
package com.sankuai.hotel.pay.bank;

import com.sankuai.pay.model.bean.BankCard;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class BankListTypeToken extends TypeToken<List<BankCard>> {
    final BankListFragment fragment;

    BankListTypeToken(BankListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
