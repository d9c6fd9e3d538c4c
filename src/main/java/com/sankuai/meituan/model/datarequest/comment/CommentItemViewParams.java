/*
 * Serializable holder of display settings for one comment item. All its fields are public and
 * mutable, with needPadding, canFold and itemForDeal starting true and every other field at its
 * zero value.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class CommentItemViewParams implements Serializable {
    public long id;
    public double avgScore;
    public double scoreText;
    public int totalCommentCount;
    public boolean needPadding = true;
    public boolean canFold = true;
    public boolean itemForDeal = true;
    public int pos;
    public String name;
    public boolean showBranchName;
    /**
     * Starts at 0 unless set.
     */
    public int commentWordLimit ;
}
