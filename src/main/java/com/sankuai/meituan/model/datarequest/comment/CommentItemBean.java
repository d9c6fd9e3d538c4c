/*
 * Carries one comment for display: text, score, user, merchant reply, deal and images. It also
 * holds two UI flags that control whether the long comment and the merchant reply are expanded.
 * The reply flag is tied to bizreply: isShowingBizReply and setShowBizReply force it to false
 * whenever bizreply is null or empty. Implementing Serializable lets the bean, flags included,
 * travel between components.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.text.TextUtils;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class CommentItemBean implements Serializable {

    private String feedbacktime;
    private String bizreply;
    private String comment;
    private int growthlevel;
    private long id;
    /**
     * Starts collapsed. Both ismShowLongComment/setmShowLongComment and
     * isShowingLongComment/setShowLongComment read and write this one field.
     */
    private boolean mShowLongComment = false;
    /**
     * Starts true, but only the isShowingBizReply and setShowBizReply pair checks that a reply
     * actually exists.
     */
    private boolean mShowBizReply = true;
    private String replytime;
    private int score;
    private String scoretext;
    private long userid;
    private String username;
    private String doyenUrl;
    /**
     * Boxed Long, so it stays null when no deal is attached, unlike the primitive id.
     */
    private Long dealId;
    private String dealTitle;
    /**
     * No length relation to imageDescriptions is enforced here.
     */
    private String[] imageUrls;
    private String[] imageDescriptions;
    private boolean isHighQuality;
    private String shopName;
    private String phrase;

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isHighQuality() {
        return isHighQuality;
    }

    public void setHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getComment() {
        return comment;
    }

    public String[] getImageDescriptions() {
        return imageDescriptions;
    }

    public void setImageDescriptions(String[] imageDescriptions) {
        this.imageDescriptions = imageDescriptions;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBizreply() {
        return bizreply;
    }

    public void setBizreply(String bizreply) {
        this.bizreply = bizreply;
    }

    public String getFeedbacktime() {
        return feedbacktime;
    }

    public void setFeedbacktime(String feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public int getGrowthlevel() {
        return growthlevel;
    }

    public void setGrowthlevel(int growthlevel) {
        this.growthlevel = growthlevel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the raw field without the empty-reply check. Before any isShowingBizReply call, it
     * can report true for a comment with no reply.
     */
    public boolean ismShowBizReply() {
        return mShowBizReply;
    }

    public void setmShowBizReply(boolean mShowBizReply) {
        this.mShowBizReply = mShowBizReply;
    }

    public boolean ismShowLongComment() {
        return mShowLongComment;
    }

    public void setmShowLongComment(boolean mShowLongComment) {
        this.mShowLongComment = mShowLongComment;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoretext() {
        return scoretext;
    }

    public void setScoretext(String scoretext) {
        this.scoretext = scoretext;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Same field as ismShowLongComment. Either accessor pair can be used.
     */
    public boolean isShowingLongComment() {
        return mShowLongComment;
    }

    public void setShowLongComment(boolean showlongcomment) {
        this.mShowLongComment = showlongcomment;
    }

    public boolean isShowingBizReply() {
        // This getter writes: an empty reply resets the flag to false, so later raw reads through
        // ismShowBizReply also see false.
        if (TextUtils.isEmpty(bizreply)) {
            mShowBizReply = false;
        }
        return mShowBizReply;
    }

    public void setShowBizReply(boolean showBizReply) {
        // A request to show an empty reply is ignored and stored as false, so the flag can be true
        // only while bizreply has text.
        if (TextUtils.isEmpty(bizreply)) {
            mShowBizReply = false;
        } else {
            mShowBizReply = showBizReply;
        }
    }

    public String getDoyenUrl() {
        return doyenUrl;
    }

    public void setDoyenUrl(String doyenUrl) {
        this.doyenUrl = doyenUrl;
    }

    public Long getDealId() {
        return dealId;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

}
