package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * The first argument is the 0-based column ordinal read by DealCommentDao (the bind position is
 * one higher). Only Id passes true, which matches the single PRIMARY KEY column.
 */
public class DealCommentDao$Properties {
    public static final ado BizReply = new ado(8, String.class, "bizReply", false, "BIZ_REPLY");
    public static final ado Comment = new ado(6, String.class, "comment", false, "COMMENT");
    public static final ado FeedbackTime = new ado(7, String.class, "feedbackTime", false, "FEEDBACK_TIME");
    public static final ado GrowthLevel = new ado(3, Integer.class, "growthLevel", false, "GROWTH_LEVEL");
    public static final ado Id = new ado(0, Long.class, "id", true, "ID");
    public static final ado ReplyTime = new ado(9, Boolean.class, "replyTime", false, "REPLY_TIME");
    public static final ado Score = new ado(4, Integer.class, "score", false, "SCORE");
    public static final ado Scoretext = new ado(5, String.class, "scoretext", false, "SCORETEXT");
    public static final ado UserId = new ado(2, Long.class, "userId", false, "USER_ID");
    public static final ado UserName = new ado(1, String.class, "userName", false, "USER_NAME");

    public DealCommentDao$Properties() {
    }
}
