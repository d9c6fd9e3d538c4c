/*
 * Holds one lottery entry: a long code, a name, a long regtime and a status string, with plain
 * accessors and no validation.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class LotteryInfo {
    long code;
    String name;
    /**
     * regtime is a raw long, and no conversion or unit is applied here.
     */
    long regtime;
    String status;

    public long getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public long getRegtime() {
        return this.regtime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCode(long code2) {
        this.code = code2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public void setRegtime(long regtime2) {
        this.regtime = regtime2;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }
}
