/*
 * Holds one coupon as Gson builds it: the JSON keys cid, isused, status and good land on
 * differently named fields, while refundMsgOnly, refundMsg and index are left for callers to set.
 * The state checks build on each other. usable() needs refundStatus 0, calls used() to rule out
 * any sign of use, and calls expired() to require an end time still in the future.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.model.Clock;

/**
 * 美团券
 */
public class Coupon {

    private String code;
    /**
     * Unix time in seconds; expired() compares it with the clock's milliseconds divided by 1000.
     */
    private long endtime;
    @SerializedName("cid")
    private long id;

    @SerializedName("isused")
    private long isUsed;

    private long usetime;

    @SerializedName("status")
    private long refundStatus;

    @SerializedName("good")
    private String goods;

    // 是否仅仅显示 refundMsg, true: 仅仅显示 false, 显示完整view
    private boolean refundMsgOnly = false;

    // 退款过程中的状态描述
    private String refundMsg;

    private int index;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public long getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(long refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public long getUsed() {
        return isUsed;
    }

    public void setUsed(long used) {
        this.isUsed = used;
    }

    public long getUsetime() {
        return usetime;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }
    // 过期
    public boolean expired() {
        // The test is <=, so the exact second counts as expired. With a clock of 5,000 ms (5 s),
        // an endtime of 5 is expired, and an endtime of 0 from a missing key is always expired.
        return endtime <= (Clock.currentTimeMillis() / 1000);
    }
    // 退款成功
    public boolean isRefunded() {
        return refundStatus == 2;
    }
    // 正在退款
    public boolean isRefunding() {
        return refundStatus == 1;
    }
    // 是否使用
    public boolean used() {
        // Either signal alone marks the coupon as used. A positive usetime counts even when isused
        // is 0, and isused 1 counts even when usetime is 0.
        return usetime > 0 || this.isUsed == 1;
    }
    // 是否可用
    public boolean usable() {
        // Any nonzero refundStatus makes the coupon unusable, whatever its dates. This covers 1
        // (refunding) and 2 (refunded).
        return refundStatus == 0 && !used() && !expired();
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
        // Returns false for both null and "", so an empty message is never shown.
        return !TextUtils.isEmpty(refundMsg);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
