/*
 * Defines comment rating levels, each with a name code, a display text and a minimum score, and
 * maps a numeric score to a level by thresholds. The setters change the shared enum constants, so
 * any change affects every later static lookup.
 */
package com.sankuai.model.hotel.request;

public enum CommentLevel {

    LEVEL_ALL("all", "全部", 0),
    LEVEL_GOOD("good", "满意", 4),
    LEVEL_MIDDLE("mid", "一般", 3),
    LEVEL_BAD("bad", "不满意", 2);

    private String name;
    private String description;
    private int score;

    CommentLevel(String name, String description, int score) {
        this.name = name;
        this.description = description;
        this.score = score;
    }

    /**
     * Thresholds are checked from highest to lowest: 4 or more gives LEVEL_GOOD, 3 gives
     * LEVEL_MIDDLE, and anything lower, including 0 and negatives, gives LEVEL_BAD; LEVEL_ALL is
     * never returned.
     */
    public static String getDescription(int score) {
        if (score >= LEVEL_GOOD.score) {
            return LEVEL_GOOD.description;
        } else if (score >= LEVEL_MIDDLE.score) {
            return LEVEL_MIDDLE.description;
        } else {
            return LEVEL_BAD.description;
        }
    }

    /**
     * Uses the same thresholds as getDescription(int), so a score of 3 yields "mid" and 1 yields
     * "bad".
     */
    public static String getName(int score) {
        if (score >= LEVEL_GOOD.score) {
            return LEVEL_GOOD.name;
        } else if (score >= LEVEL_MIDDLE.score) {
            return LEVEL_MIDDLE.name;
        } else {
            return LEVEL_BAD.name;
        }
    }

    public final String getDescription() {
        return description;
    }

    public final String getName() {
        return name;
    }

    public final int getScore() {
        return score;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Changing LEVEL_GOOD's or LEVEL_MIDDLE's score shifts the thresholds that the static lookups
     * use.
     */
    public final void setScore(int score) {
        this.score = score;
    }

}
