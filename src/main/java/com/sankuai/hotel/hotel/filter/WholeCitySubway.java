/*
 * Subway subtype that adds the constant WHOLE_CITY_ID of -1 and a factory returning a new
 * instance.
 */
package com.sankuai.hotel.hotel.filter;

import com.sankuai.meituan.model.dao.Subway;

public class WholeCitySubway extends Subway {

    public static final long WHOLE_CITY_ID = -1;

    public static WholeCitySubway newInstance(int hourCount, int dayCount) {
        WholeCitySubway wholeCitySubway = new WholeCitySubway();
        return wholeCitySubway;
    }
}
