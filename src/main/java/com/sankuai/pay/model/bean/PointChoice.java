/*
 * Pairs a point count with the float price it takes off, as bound from JSON.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;

/**
 * A number of points and the price they take off the order.
 */
@JsonBean
public class PointChoice {
    private int point;
    private float price;

    public int getPoint() {
        return point;
    }

    public float getPrice() {
        return price;
    }
}
