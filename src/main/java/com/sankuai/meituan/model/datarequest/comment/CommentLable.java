/*
 * Holder for one comment label and how many comments carry it. The polarity is an int flag, not a
 * boolean.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.sankuai.model.JsonBean;

/**
 * A label that comments carry, with how many carry it; isPositive 1 marks a good one.
 */
@JsonBean
public class CommentLable {
    private String label;
    private int count;
    /**
     * Only 1 marks a positive label. An unset field keeps the default of 0, which reads as not
     * positive.
     */
    private int isPositive;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsPositive() {
        return isPositive;
    }

    public void setIsPositive(int isPositive) {
        this.isPositive = isPositive;
    }
}
