/*
 * Holder for one comment picture. It is Serializable so it can go through Java serialization, for
 * example as an Intent extra.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

/**
 * One picture attached to a comment: its address and its caption.
 */
@JsonBean
public class PicInfo implements Serializable {
    /**
     * Both fields are Strings, which serialize as they are.
     */
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
