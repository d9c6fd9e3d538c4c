package com.sankuai.hotel.pay.bank;

import com.sankuai.pay.model.bean.BankCard;

import java.util.List;

import unnamed.TypeReference;

final class BankListTypeToken extends TypeReference<List<BankCard>> {
    final BankListFragment fragment;

    BankListTypeToken(BankListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
