/*
 * Holds one advert configuration as a plain mutable bean: an id, a type string with its
 * description, and two integer intervals, each read and written only through its getter and
 * setter.
 */
package com.meituan.adview.bean;

public class AdvertConfig {
    private int id;
    /**
     * Both strings start empty rather than null, so the getters return "" until a setter replaces
     * them.
     */
    private String type = "";
    private String typeDescription = "";
    private int playInterval;
    private int loopInterval;

    public int getId() {
        return id;
    }

    public int getLoopInterval() {
        return loopInterval;
    }

    public int getPlayInterval() {
        return playInterval;
    }

    public String getType() {
        return type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoopInterval(int loopInterval) {
        this.loopInterval = loopInterval;
    }

    public void setPlayInterval(int playInterval) {
        this.playInterval = playInterval;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }
}
