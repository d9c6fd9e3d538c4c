/*
 * Holds one promo code: its text, an end time in seconds, goods from the JSON key good, a storage
 * id, and refund display fields that callers set. Unlike Coupon it carries no refund or use
 * status, so usable() rests on expiry alone.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.model.Clock;

/**
 * 促销码
 *
 */
public class Promocode {

    private String code;
    /**
     * Unix time in seconds, compared with Clock milliseconds divided by 1000.
     */
    private long endtime;

    @SerializedName("good")
    private String goods;

    private String storageId;

    // 是否仅仅显示 refundMsg, true: 仅仅显示 false, 显示完整view
    private boolean refundMsgOnly = false;

    // 退款过程中的状态描述
    private String refundMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public boolean expired() {
        // The test is <=, so an endtime equal to the current second is already expired. An endtime
        // of 0 is always expired.
        return endtime <= (Clock.currentTimeMillis() / 1000);
    }

    public boolean usable() {
        // Only the end time decides here. A refund in progress does not change the result.
        return !expired();
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public boolean isRefundMsgOnly() {
        return refundMsgOnly;
    }

    public void setRefundMsgOnly(boolean refundMsgOnly) {
        this.refundMsgOnly = refundMsgOnly;
    }

    public String getRefundMsg() {
        return refundMsg;
    }

    public void setRefundMsg(String refundMsg) {
        this.refundMsg = refundMsg;
    }

    public boolean showRefundMsg() {
        // Returns false for null or "", so only a non-empty message is shown.
        return !TextUtils.isEmpty(refundMsg);
    }
}
