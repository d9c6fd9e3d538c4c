/*
 * Pairs an int chance value with a list of LotteryInfo entries. getInfo returns the stored list
 * itself, which is null until setInfo runs.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import java.util.List;

public class BuyInfoLottery {
    int chance;
    List<LotteryInfo> info;

    public int getChance() {
        return this.chance;
    }

    public List<LotteryInfo> getInfo() {
        return this.info;
    }

    public void setChance(int chance2) {
        this.chance = chance2;
    }

    public void setInfo(List<LotteryInfo> info2) {
        this.info = info2;
    }
}
