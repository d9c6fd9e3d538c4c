/*
 * A pay method bound from JSON. Its id and name can also be set in code, but desc comes only from
 * the binding.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;

/**
 * A pay method offered for an order (see Payer for the ids).
 */
@JsonBean
public class Payment {
    private int id;
    private String name;
    private String desc;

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

    public String getDesc() {
        return desc;
    }
}
