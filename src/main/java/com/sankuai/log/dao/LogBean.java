/*
 * Plain holder for one row of the log table as LogBeanDao maps it. The full constructor sets every
 * column at once, and the empty constructor lets an entry be built field by field through the
 * setters.
 */
package com.sankuai.log.dao;

import java.util.Date;

/**
 * One stored log entry: priority as in android.util.Log, tag, message and the time it was written.
 */
public class LogBean {
    /**
     * Boxed so an entry can exist with no id at all, which a primitive long could not express.
     */
    private Long id;
    /**
     * Boxed, so it is null until it is set rather than 0.
     */
    private Integer priority;
    private String tag;
    private String message;
    /**
     * The constructor and setTime keep the given Date reference itself, so later changes to that
     * Date object change this entry too.
     */
    private Date time;

    public LogBean() {
    }

    public LogBean(Long id, Integer priority, String tag, String message, Date time) {
        this.id = id;
        this.priority = priority;
        this.tag = tag;
        this.message = message;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
