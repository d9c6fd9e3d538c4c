/*
 * Plain value holder read by MerchantSettingRequest: daysAccept is an int, and retentionFinalTime
 * and tips are strings, each with a getter and setter. Unset fields stay 0 or null.
 */
package com.sankuai.model.hotel.request.reservation;

public class MerchantSetting {

    private int daysAccept;
    private String retentionFinalTime;
    private String tips;

    public int getDaysAccept() {
        return daysAccept;
    }

    public void setDaysAccept(int daysAccept) {
        this.daysAccept = daysAccept;
    }

    public String getRetentionFinalTime() {
        return retentionFinalTime;
    }

    public void setRetentionFinalTime(String retentionFinalTime) {
        this.retentionFinalTime = retentionFinalTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
