/*
 * A Gson-mapped order feedback record that stores an order id, comment, want-more flag, score,
 * sub-feedback list and subfeed text, each through a plain getter and setter.
 */
package com.sankuai.meituan.model.dataset.order.feedback;

import com.sankuai.meituan.model.dataset.order.bean.SubFeedBackBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeedBackBean {
    /**
     * Gson reads and writes this field under the key orderid, and wantMore likewise uses wantmore.
     */
    @SerializedName("orderid")
    private long orderId;
    /**
     * Starts empty rather than null, as subfeed does, so both strings are written even when never
     * set.
     */
    private String comment  = "";
    @SerializedName("wantmore")
    private int wantMore = 1;
    private int score = 0;
    /**
     * Has no default, so it stays null until set, and the getter and setter hand over the list
     * reference itself.
     */
    private List<SubFeedBackBean> subList;
    private String subfeed = "";

    public String getComment() {
        return comment;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getScore() {
        return score;
    }

    public List<SubFeedBackBean> getSubList() {
        return subList;
    }

    public String getSubfeed() {
        return subfeed;
    }

    public int getWantMore() {
        return wantMore;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubList(List<SubFeedBackBean> subList) {
        this.subList = subList;
    }

    public void setSubfeed(String subfeed) {
        this.subfeed = subfeed;
    }

    public void setWantMore(int wantMore) {
        this.wantMore = wantMore;
    }
}
