/*
 * Holder for a landmark near hotels: its id, name, slug and raw type. It has plain accessors.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.sankuai.model.JsonBean;

/**
 * A landmark near hotels, such as a station or an airport.
 */
@JsonBean
public class HotelLandmark {
    private long id;
    private String name;
    private String slug;
    /**
     * A raw int that is not checked here.
     */
    private int type;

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

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
