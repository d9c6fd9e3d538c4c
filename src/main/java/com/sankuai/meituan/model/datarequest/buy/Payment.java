/*
 * Holder for one payment option's int id and its name.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.JsonBean;

/**
 * A way to pay, by id and name.
 */
@JsonBean
public class Payment {
    /**
     * A primitive int, so an absent id reads as 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
