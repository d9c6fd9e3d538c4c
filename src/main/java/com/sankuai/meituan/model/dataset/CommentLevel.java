/*
 * Rating levels for comments. Each level has a filter name, a display description and a minimum
 * score. The static helpers map a numeric score to the description or name of the best level it
 * reaches.
 */
package com.sankuai.meituan.model.dataset;

public enum CommentLevel {
    LEVEL_ALL("", "全部", 0),
    LEVEL_GOOD("good", "满意", 4),
    LEVEL_MIDDLE("mid", "一般", 3),
    LEVEL_BAD("bad", "不满意", 2);
    private String description;
    private String name;
    private int score;

    private CommentLevel(String name, String description, int score) {
        this.name = name;
        this.description = description;
        this.score = score;
    }

    /**
     * A score of 4 or more maps to good, 3 to middle, and anything lower, including 0 or
     * negatives, to bad. LEVEL_ALL is never chosen.
     */
    public static String getDescription(int score) {
        return score >= LEVEL_GOOD.getScore() ? LEVEL_GOOD.getDescription() : score >= LEVEL_MIDDLE.getScore() ? LEVEL_MIDDLE.getDescription() : LEVEL_BAD.getDescription();
    }

    /**
     * Same thresholds as getDescription, so score 3 gives "mid" and score 2 gives "bad".
     */
    public static String getName(int score) {
        return score >= LEVEL_GOOD.getScore() ? LEVEL_GOOD.getName() : score >= LEVEL_MIDDLE.getScore() ? LEVEL_MIDDLE.getName() : LEVEL_BAD.getName();
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Enum constants are shared process-wide, so changing the score of LEVEL_GOOD or LEVEL_MIDDLE
     * moves the thresholds the static lookups use everywhere.
     */
    public final void setScore(int score) {
        this.score = score;
    }
}
