/*
 * Holds one deal comment as a plain mutable bean, and DaoSession registers it as the entity class
 * for DealCommentDao. Every field is a wrapper or reference type with a bare getter and setter, so
 * any field can be null and nothing is validated or converted. It is Serializable and carries the
 * JsonBean annotation.
 */
package com.sankuai.meituan.model.dao;

import com.sankuai.model.JsonBean;
import com.sankuai.meituan.model.datarequest.comment.PicInfo;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DealComment implements Serializable {
    private Long id;
    /**
     * did holds a Long, the same name and type as the key field of DealCommentState.
     */
    private Long did;
    private Integer userid;
    private String username;
    private Integer growthlevel;
    private Integer score;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through getPicinfo().
     */
    private List<PicInfo> picinfo;
    private String scoretext;
    private String comment;
    /**
     * Times are kept as Strings exactly as set, with no parsing or format check here.
     */
    private String feedbacktime;
    private String bizreply;
    private String replytime;
    /**
     * Boolean wrappers, so an unset flag reads as null rather than false. Unboxing
     * getIsHighQuality() or getIsQuick() directly throws when the flag was never set.
     */
    private Boolean isHighQuality;
    private Boolean isQuick;
    private String shopname;
    private String phrase;

    public List<PicInfo> getPicinfo() {
        return picinfo;
    }

    public void setPicinfo(List<PicInfo> picinfo) {
        this.picinfo = picinfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getGrowthlevel() {
        return growthlevel;
    }

    public void setGrowthlevel(Integer growthlevel) {
        this.growthlevel = growthlevel;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getScoretext() {
        return scoretext;
    }

    public void setScoretext(String scoretext) {
        this.scoretext = scoretext;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFeedbacktime() {
        return feedbacktime;
    }

    public void setFeedbacktime(String feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public String getBizreply() {
        return bizreply;
    }

    public void setBizreply(String bizreply) {
        this.bizreply = bizreply;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public Boolean getIsHighQuality() {
        return isHighQuality;
    }

    public void setIsHighQuality(Boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public Boolean getIsQuick() {
        return isQuick;
    }

    public void setIsQuick(Boolean isQuick) {
        this.isQuick = isQuick;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
