/*
 * Holder for one splash picture: its int id, its image address and a version String.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.model.JsonBean;

/**
 * One splash picture, newest by id.
 */
@JsonBean
public class SplashImage {
    private int id;
    private String imageUrl;
    /**
     * A raw String, so comparing two versions is left to the code that reads it.
     */
    private String version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
