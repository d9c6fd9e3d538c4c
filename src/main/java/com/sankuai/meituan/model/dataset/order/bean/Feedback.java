/*
 * Holds an order's feedback state from the keys score, wantmore, comment and canfeedback.
 * canFeedback() treats an existing score as permission, alongside the server flag.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.google.gson.annotations.SerializedName;

public class Feedback {

    private short score;

    @SerializedName("wantmore")
    private short wantMore;

    private String comment;

    @SerializedName("canfeedback")
    private short canFeedback;

    public short getScore() {
        return score;
    }

    public void setScore(short score) {
        this.score = score;
    }

    public short getWantMore() {
        return wantMore;
    }

    public void setWantMore(short wantMore) {
        this.wantMore = wantMore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public short getCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(short canFeedback) {
        this.canFeedback = canFeedback;
    }

    public boolean canFeedback() {
        // Either condition enables feedback. Score 3 with flag 0 returns true, and score 0 with
        // flag 0 returns false.
        return this.canFeedback == 1 || score > 0;
    }

}
