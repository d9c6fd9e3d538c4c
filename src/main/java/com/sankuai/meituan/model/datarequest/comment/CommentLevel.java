/*
 * Defines the four comment rating levels, each with a short key, a display description and a
 * minimum score. The static lookups map a numeric score to the key or description of the matching
 * level. The keys match the filter values and summary map keys used by the comment list requests.
 */
package com.sankuai.meituan.model.datarequest.comment;

public enum CommentLevel {
    LEVEL_ALL("all", "全部", 0), LEVEL_GOOD("good", "满意", 4), LEVEL_MIDDLE("mid", "一般", 3), LEVEL_BAD("bad",
            "不满意", 2);

    private String name;
    private String description;
    private int score;

    private CommentLevel(String name, String description, int score) {
        this.name = name;
        this.description = description;
        this.score = score;
    }

    /**
     * Picks the highest level whose score the input reaches: 4 or more gives the good description,
     * 3 gives the middle one, and anything lower (2, 0 or negatives) gives the bad one. LEVEL_ALL
     * is never returned.
     */
    public static String getDescription(int score) {
        if (score >= LEVEL_GOOD.score) {
            return LEVEL_GOOD.getDescription();
        } else if (score >= LEVEL_MIDDLE.score) {
            return LEVEL_MIDDLE.getDescription();
        }
        return LEVEL_BAD.getDescription();
    }

    /**
     * Uses the same thresholds as getDescription(int) but returns the key, so 5 yields "good" and
     * 2 yields "bad".
     */
    public static String getName(int score) {
        if (score >= LEVEL_GOOD.score) {
            return LEVEL_GOOD.getName();
        } else if (score >= LEVEL_MIDDLE.score) {
            return LEVEL_MIDDLE.getName();
        }

        return LEVEL_BAD.getName();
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
     * Changes the shared constant itself, so a new score shifts the thresholds that both static
     * lookups use.
     */
    public final void setScore(int score) {
        this.score = score;
    }
}
