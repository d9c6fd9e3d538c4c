package com.sankuai.meituan.model.dataset;

import com.sankuai.model.JsonBean;

/**
 * One splash picture, newest by id.
 */
@JsonBean
public class SplashImage {
    private long id;
    private String imageUrl;
    private String version;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
