/*
 * Holds the shipping terms for a purchase: a freight cost as a double and an integer freeLimit
 * read from the JSON key free.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class Delivery implements Serializable {

    private double freight;

    @SerializedName("free")
    private int freeLimit;

    public int getFreeLimit() {
        return freeLimit;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreeLimit(int freeLimit) {
        this.freeLimit = freeLimit;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

}
