/*
 * Serializable holder for one route step: its road text, its length as text and a type code. WALK,
 * BUS and DRIVE are the type values. Fields are set only through setters. An unset type stays 0,
 * which equals WALK.
 */
package com.sankuai.hotel.map.route;

import java.io.Serializable;

public class RouteBean implements Serializable{
    public static final int WALK = 0 ;
    public static final int BUS = 1;
    public static final int DRIVE = 2;

    private  String road;
    private  String length;
    private int type;


    public String getLength() {
        return length;
    }

    public String getRoad() {
        return road;
    }

    public int getType() {
        return type;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setType(int type) {
        this.type = type;
    }
}
