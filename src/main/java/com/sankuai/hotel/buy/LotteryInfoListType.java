/*
 * Gson TypeToken subclass that captures the generic type List<LotteryInfo>, so that JSON can be
 * parsed into a typed list despite erasure.
 */
package com.sankuai.hotel.buy;

import com.google.gson.reflect.TypeToken;
import com.sankuai.pay.model.bean.Lottery.LotteryInfo;

import java.util.List;

final class LotteryInfoListType extends TypeToken<List<LotteryInfo>> {
    final LotteryResultFragment fragment;

    LotteryInfoListType(LotteryResultFragment fragment) {
        this.fragment = fragment;
    }
}
