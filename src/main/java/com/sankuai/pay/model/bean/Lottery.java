/*
 * Holds lottery data for a purchase: a list of LotteryInfo entries read from the info key and an
 * integer chance count. Each LotteryInfo records a name, a code, a status string and a lotteryTime
 * taken from the regtime key as a long.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class Lottery implements Serializable {

    @SerializedName("info")
    private List<LotteryInfo> lotteryInfoList;

    /**
     * Defaults to 0 when the response omits the key.
     */
    private int chance;

    public boolean anyChance() {
        return chance == 0;
    }

    public int getChance() {
        return chance;
    }

    public List<LotteryInfo> getLotteryInfoList() {
        return lotteryInfoList;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setLotteryInfoList(List<LotteryInfo> lotteryInfoList) {
        this.lotteryInfoList = lotteryInfoList;
    }

    @JsonBean
    public static class LotteryInfo implements Serializable {

        private String name;

        private String code;

        /**
         * Stored as a raw long with no unit conversion here, and 0 when regtime is absent.
         */
        @SerializedName("regtime")
        private long lotteryTime;

        private String status;

        public String getCode() {
            return code;
        }

        public long getLotteryTime() {
            return lotteryTime;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLotteryTime(long lotteryTime) {
            this.lotteryTime = lotteryTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
