package com.sankuai.hotel.buy;

import com.sankuai.pay.model.bean.Lottery.LotteryInfo;

import java.util.List;

import unnamed.TypeReference;

/**
 * Captures the generic list type so the "lottery" argument restores as List<LotteryInfo>.
 */
final class LotteryInfoListType extends TypeReference<List<LotteryInfo>> {
    final LotteryResultFragment fragment;

    LotteryInfoListType(LotteryResultFragment fragment) {
        this.fragment = fragment;
    }
}
