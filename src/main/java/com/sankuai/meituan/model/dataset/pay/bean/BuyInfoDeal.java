/*
 * Holds the deal part of a purchase-information result: a title, a float price, a comment flag and
 * several int counters and limits, each with a getter and setter and no checks. Fields left unset
 * keep Java defaults, so counters read 0, needcomment reads false and title reads null.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

/**
 * Fields are package-private, so code in the same package can skip the accessors and assign them
 * directly.
 */
public class BuyInfoDeal {
    /**
     * couponendtime is a plain int with no conversion here, so its meaning and unit depend on
     * whoever sets it.
     */
    int couponendtime;
    int curnumber;
    int mobilemax;
    boolean needcomment;
    int ordermax;
    /**
     * price is a float, so decimal amounts are stored as binary approximations, and sums of many
     * prices can drift by small fractions.
     */
    float price;
    int refund;
    int remain;
    String title;
    int totalremain;
    int usermax;
    int usermin;

    public int getCouponendtime() {
        return this.couponendtime;
    }

    public int getCurnumber() {
        return this.curnumber;
    }

    public int getMobilemax() {
        return this.mobilemax;
    }

    public int getOrdermax() {
        return this.ordermax;
    }

    public float getPrice() {
        return this.price;
    }

    public int getRefund() {
        return this.refund;
    }

    public int getRemain() {
        return this.remain;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalremain() {
        return this.totalremain;
    }

    public int getUsermax() {
        return this.usermax;
    }

    public int getUsermin() {
        return this.usermin;
    }

    public boolean isNeedcomment() {
        return this.needcomment;
    }

    public void setCouponendtime(int couponendtime2) {
        this.couponendtime = couponendtime2;
    }

    public void setCurnumber(int curnumber2) {
        this.curnumber = curnumber2;
    }

    public void setMobilemax(int mobilemax2) {
        this.mobilemax = mobilemax2;
    }

    public void setNeedcomment(boolean needcomment2) {
        this.needcomment = needcomment2;
    }

    public void setOrdermax(int ordermax2) {
        this.ordermax = ordermax2;
    }

    public void setPrice(float price2) {
        this.price = price2;
    }

    public void setRefund(int refund2) {
        this.refund = refund2;
    }

    public void setRemain(int remain2) {
        this.remain = remain2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setTotalremain(int totalremain2) {
        this.totalremain = totalremain2;
    }

    public void setUsermax(int usermax2) {
        this.usermax = usermax2;
    }

    public void setUsermin(int usermin2) {
        this.usermin = usermin2;
    }
}
