/*
 * Holder for one feedback message: who sent it, the text, the time it was made and a type string.
 * It has plain accessors and does no checks.
 */
package com.sankuai.meituan.model.datarequest.feedback;

import com.sankuai.model.JsonBean;

/**
 * One message of the feedback conversation, from the user or from the service.
 */
@JsonBean
public class FeedbackBean {
    private long id;
    private String name;
    private String content;
    /**
     * A raw long; this class sets no unit and no time zone for it.
     */
    private long createTime;
    /**
     * A free-form String that is not checked against any set of values here.
     */
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
