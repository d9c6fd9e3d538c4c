/*
 * Holder for one filter choice. Besides its key and shown name, it carries its own selectkey and
 * showType Strings.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import com.sankuai.model.JsonBean;

/**
 * One choice of a filter: the key sent to the server and the name shown.
 */
@JsonBean
public class FilterValue {
    /**
     * This key, not the name, is the value that Filter.getKeys collects.
     */
    private String key;
    private String name;
    /**
     * Kept apart from the parent Filter's selectkey; nothing here copies one into the other.
     */
    private String selectkey;
    private String showType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectkey() {
        return selectkey;
    }

    public void setSelectkey(String selectkey) {
        this.selectkey = selectkey;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
