/*
 * Holds one order comment that serves both as a Gson-serialized object and as the row type of
 * OrderCommentDao's order_comment table, keyed by orderId. Every field is boxed or an array, so
 * each can be null, and the DAO stores a null field as SQL NULL.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

public class OrderComment {

    /**
     * Gson reads and writes this field under the JSON name orderid; fields without the annotation
     * keep their Java names, such as score and comment.
     */
    @SerializedName("orderid")
    private Long orderId;
    private Integer score;
    private String comment;
    @SerializedName("wantmore")
    private Integer wantMore;
    /**
     * The getter and setter pass this array reference through directly, so changing the returned
     * array changes the stored comment.
     */
    private byte[] subfeed;
    /**
     * The DAO stores this as integer 1 or 0.
     */
    private Boolean anonymous;
    private Long lastModify;

    public OrderComment() {
    }

    public OrderComment(Long orderId) {
        this.orderId = orderId;
    }

    public OrderComment(Long orderId, Integer score, String comment, Integer wantMore, byte[] subfeed, Boolean anonymous, Long lastModify) {
        this.orderId = orderId;
        this.score = score;
        this.comment = comment;
        this.wantMore = wantMore;
        this.subfeed = subfeed;
        this.anonymous = anonymous;
        this.lastModify = lastModify;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getWantMore() {
        return wantMore;
    }

    public void setWantMore(Integer wantMore) {
        this.wantMore = wantMore;
    }

    public byte[] getSubfeed() {
        return subfeed;
    }

    public void setSubfeed(byte[] subfeed) {
        this.subfeed = subfeed;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    public Long getLastModify() {
        return lastModify;
    }

    public void setLastModify(Long lastModify) {
        this.lastModify = lastModify;
    }

}
