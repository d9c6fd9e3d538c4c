/*
 * A plain JSON bean with a count, a default string and a map from Long ids to strings. It has only
 * getters and setters and no logic of its own; the setters store the references they are given.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import com.sankuai.model.JsonBean;

import java.util.Map;

@JsonBean
public class StidRequestExtra {

    private int count;

    private String defaultStid;

    private Map<Long, String> stidMap;

    public String getDefaultStid() {
        return defaultStid;
    }

    public void setDefaultStid(String defaultStid) {
        this.defaultStid = defaultStid;
    }

    public Map<Long, String> getStidMap() {
        return stidMap;
    }

    public void setStidMap(Map<Long, String> stidMap) {
        this.stidMap = stidMap;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
