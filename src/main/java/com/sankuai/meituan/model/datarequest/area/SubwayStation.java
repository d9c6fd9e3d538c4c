/*
 * Holder for one station's id and name.
 */
package com.sankuai.meituan.model.datarequest.area;

import com.sankuai.model.JsonBean;

/**
 * A station on a subway line.
 */
@JsonBean
public class SubwayStation {
    /**
     * Boxed Long, so it is null when the id is absent.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
