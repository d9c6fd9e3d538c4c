/*
 * Plain row object for the event table: a nullable id plus name, location, JSON value text and an
 * integer time, all boxed so any column can be null.
 */
package com.meituan.android.common.analyse.mtanalyse.dao;

public class Event {
    /**
     * Null until inserted, when EventDao.updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String loc;
    private String nm;
    private Integer tm;
    private String val;

    public Event() {
    }

    public Event(Long id) {
        this.id = id;
    }

    /**
     * Argument order nm, loc, val, tm follows the table's column order used by
     * EventDao.readEntity.
     */
    public Event(Long id, String nm, String loc, String val, Integer tm) {
        this.id = id;
        this.nm = nm;
        this.loc = loc;
        this.val = val;
        this.tm = tm;
    }

    public Long getId() {
        return this.id;
    }

    public String getLoc() {
        return this.loc;
    }

    public String getNm() {
        return this.nm;
    }

    public Integer getTm() {
        return this.tm;
    }

    public String getVal() {
        return this.val;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
