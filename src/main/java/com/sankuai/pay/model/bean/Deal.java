/*
 * Holds one deal's data as parsed from JSON: title, price, sales, refund flags, expiry, purchase
 * limits and identifiers. Fields without @SerializedName take their own names as JSON keys under
 * Gson's default naming. Annotated fields map server keys such as refund, indemnity and
 * couponendtime to clearer Java names. Every field is a primitive or a String, which keeps the
 * Serializable contract valid; any new field must also be serializable.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class Deal implements Serializable {
    private String title;
    private double price; //现价
    private int sales;  //已售个数
    /**
     * Filled from the JSON key "refund" and kept as the raw int; no meaning for its values is set
     * here.
     */
    @SerializedName("refund")
    private int refundStatus;
    /**
     * The getter returns the raw 1/0 value, so callers must compare against 1 themselves.
     */
    @SerializedName("indemnity")//假一赔三,1: 支持 0: 不支持
    private int fakeRefund;
    /**
     * Kept as a raw int; callers check for 1.
     */
    @SerializedName("sevenrefund")//	是否支持随时退款， 1为是，0为否
    private int sevenRefund;

    /**
     * Read from "couponendtime" as a long. The unit is not converted here.
     */
    @SerializedName("couponendtime")//过期时间
    private long endtime;
    /**
     * Declared boolean, so Gson fills it from the JSON key "needcomment" as a boolean value.
     */
    @SerializedName("needcomment")// 是否需要填写购买信息，1为需要填写购买信息，0为不需要填写
    private boolean needComment;
    private int remain;// 	剩下多少个(勿用于别处)，余量与单单绑定：商品单4，添加到购物车2，还能买4-2=2个
    /**
     * Along with usermin and ordermax, these limits are only stored here; no check between them is
     * made in this class.
     */
    private int usermax;//	单个用户最多购买几个
    private int usermin;//	单个用户最少购买几个，0或1皆表示没有下限，大于1时，需要加个最小购买数的提示
    private int ordermax;//单笔订单最多涉及几个单，0表示没有上限
    private int mobilemax;//可输入手机号个数，如果此值比用户选择的单数量小， 则只有要求填电话的单才需要输入
    /**
     * Kept separately from remain; nothing here derives one from the other.
     */
    private int totalremain;//总量

    /**
     * dealId is numeric, while dealSlug is a String. The request classes in this package send a
     * String named dealSlug under the "dealid" parameter.
     */
    private long dealId;
    private String dealSlug;

    /**
     * Boolean fields use isX naming, so the accessors are isThird and setThird rather than
     * getIsThird.
     */
    private boolean isThird;//是否第三方

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getUsermax() {
        return usermax;
    }

    public void setUsermax(int usermax) {
        this.usermax = usermax;
    }

    public int getUsermin() {
        return usermin;
    }

    public void setUsermin(int usermin) {
        this.usermin = usermin;
    }

    public int getOrdermax() {
        return ordermax;
    }

    public void setOrdermax(int ordermax) {
        this.ordermax = ordermax;
    }

    public int getMobilemax() {
        return mobilemax;
    }

    public void setMobilemax(int mobilemax) {
        this.mobilemax = mobilemax;
    }

    public int getTotalremain() {
        return totalremain;
    }

    public void setTotalremain(int totalremain) {
        this.totalremain = totalremain;
    }

    public boolean isNeedComment() {
        return needComment;
    }

    public void setNeedComment(boolean needComment) {
        this.needComment = needComment;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getFakeRefund() {
        return fakeRefund;
    }

    public void setFakeRefund(int fakeRefund) {
        this.fakeRefund = fakeRefund;
    }

    public int getSevenRefund() {
        return sevenRefund;
    }

    public void setSevenRefund(int sevenRefund) {
        this.sevenRefund = sevenRefund;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public String getDealSlug() {
        return dealSlug;
    }

    public void setDealSlug(String dealSlug) {
        this.dealSlug = dealSlug;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean isThird) {
        this.isThird = isThird;
    }
}
