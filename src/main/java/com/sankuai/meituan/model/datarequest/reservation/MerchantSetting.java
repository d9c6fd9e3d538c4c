/*
 * Gson-filled holder for a merchant's reservation settings, namely a day count, a final time
 * string and tips text; MerchantSettingRequest stores and reloads it as cached JSON.
 */
package com.sankuai.meituan.model.datarequest.reservation;

public class MerchantSetting {
    // 商户设置预留期限
    private int daysAccept;
    // 商户设置的预留最后时间
    private String retentionFinalTime;
    /**
     * Free text, kept as received.
     */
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
