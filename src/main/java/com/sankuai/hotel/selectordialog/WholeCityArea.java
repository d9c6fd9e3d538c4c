/*
 * Represents a whole city as a District with a fixed name and id -1, whose only child is an
 * all-areas District that also has id -1.
 */
package com.sankuai.hotel.selectordialog;

import com.sankuai.meituan.model.dao.District;

import java.util.Collections;
import java.util.List;

//模拟全城区的
public class WholeCityArea extends District {

    public static final long WHOLE_CITY_ID = -1;

    @Override
    public synchronized List<District> getChildren() {
        // Each call builds a new one-element immutable list, so callers cannot add children to it.
        District wholeArea = new District(WholeCityArea.WHOLE_CITY_ID);
        wholeArea.setName("全部");
        return Collections.singletonList(wholeArea);
    }

    @Override
    public String getName() {
        return "全城";
    }

    @Override
    public Long getId() {
        // Always -1, whatever setId stored.
        return -1L;
    }

    public static WholeCityArea newInstance() {
        WholeCityArea area = new WholeCityArea();
        area.setId(WHOLE_CITY_ID);
        area.setName("全城");
        return area;
    }
    
    public static boolean isWholeArea(District area){
    	 // This is a type check only: a plain District with id -1 gives false, and so does null.
    	 return area instanceof WholeCityArea;
    }
}
