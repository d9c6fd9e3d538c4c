/*
 * Gson fills this bean in PoiCommentRequest.convert as one element of the feedback array. It holds
 * a comment about a point of interest: text, score, author, merchant reply, related deal and
 * picture list. Being Serializable lets it be passed between components.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.sankuai.model.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PoiComment implements Serializable {

    /**
     * Stays null when the response has no picture list.
     */
    private List<PicInfo> picinfo;
    /**
     * The ids are boxed Longs, so an absent key leaves null. Unboxing one into a long would throw.
     */
    private Long id;
    private Long poiid;
    private String replytime;
    private Long userid;
    private String bizreply;
    private String comment;
    private String feedbacktime;
    /**
     * growthlevel is a primitive, so an absent key reads as 0, unlike the boxed score and isdoyen.
     */
    private int growthlevel;
    private String dealurl;
    private String dealtitle;
    private String doyeniconurl;
    private String scoretext;
    private String username;
    /**
     * Boxed, so null means the score is absent, as distinct from a score of 0.
     */
    private Integer score;
    /**
     * Integer flag kept exactly as received, with no conversion to boolean.
     */
    private Integer isdoyen;
    private String phrase;
    private Long dealid;
    /**
     * Not read by PoiCommentRequest.convert itself; it is set only if the JSON or a caller
     * supplies it.
     */
    private String showComment;

    public String getShowComment() {
        return showComment;
    }

    public void setShowComment(String showComment) {
        this.showComment = showComment;
    }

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

    public Long getPoiid() {
        return poiid;
    }

    public void setPoiid(Long poiid) {
        this.poiid = poiid;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getBizreply() {
        return bizreply;
    }

    public void setBizreply(String bizreply) {
        this.bizreply = bizreply;
    }

    public String getDealurl() {
        return dealurl;
    }

    public void setDealurl(String dealurl) {
        this.dealurl = dealurl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScoretext() {
        return scoretext;
    }

    public void setScoretext(String scoretext) {
        this.scoretext = scoretext;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDealtitle() {
        return dealtitle;
    }

    public void setDealtitle(String dealtitle) {
        this.dealtitle = dealtitle;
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

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public Integer getIsdoyen() {
        return isdoyen;
    }

    public void setIsdoyen(Integer isdoyen) {
        this.isdoyen = isdoyen;
    }

    public String getDoyeniconurl() {
        return doyeniconurl;
    }

    public void setDoyeniconurl(String doyeniconurl) {
        this.doyeniconurl = doyeniconurl;
    }

    public Long getDealid() {
        return dealid;
    }

    public void setDealid(Long dealid) {
        this.dealid = dealid;
    }
}
