/*
 * Holder with only an id and a name. It has plain accessors and does no checks.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.sankuai.model.JsonBean;

/**
 * A hot landmark of the city.
 */
@JsonBean
public class Landmark {
    private long id;
    private String name;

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
}
