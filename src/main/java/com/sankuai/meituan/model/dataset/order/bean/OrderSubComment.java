/*
 * Holder for a single int score.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.sankuai.model.JsonBean;

/**
 * The score an order comment gives one of its sub-items.
 */
@JsonBean
public class OrderSubComment {
    /**
     * An unset score reads as 0; there is no range check.
     */
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
