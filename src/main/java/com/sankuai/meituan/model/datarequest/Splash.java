/*
 * Holder for one splash picture and the window in which it may show. It has plain accessors and no
 * checks.
 */
package com.sankuai.meituan.model.datarequest;

import com.sankuai.model.JsonBean;

/**
 * A splash picture with the cities and the time it shows in.
 */
@JsonBean
public class Splash {
    private String imageUrl;
    /**
     * A single String; nothing here splits it into several cities.
     */
    private String city;
    /**
     * startTime and endTime bound the showing window. Nothing here keeps startTime at or before
     * endTime.
     */
    private long startTime;
    private long endTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
