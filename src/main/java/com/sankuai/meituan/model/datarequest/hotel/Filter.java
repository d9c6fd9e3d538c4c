/*
 * A filter parsed together with its list of choices. getKeys and getValueList each walk values in
 * order, so the same index in the two lists always refers to the same FilterValue.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import com.sankuai.model.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One hotel filter with its choices, as FilterDeserializer reads it.
 */
@JsonBean
public class Filter {
    private String name;
    private String type;
    private String showtype;
    private String selectkey;
    /**
     * Must be non-null before getKeys or getValueList is called, because both loop over it
     * directly.
     */
    private List<FilterValue> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getSelectkey() {
        return selectkey;
    }

    public void setSelectkey(String selectkey) {
        this.selectkey = selectkey;
    }

    public List<FilterValue> getValues() {
        return values;
    }

    public void setValues(List<FilterValue> values) {
        this.values = values;
    }

    /**
     * The keys of the values in their order, e.g. the price steps of a range filter.
     */
    public List<String> getKeys() {
        // Each call builds a new list, so changing the result does not change the filter. For
        // example, values {"0","any"} and {"100","under 100"} give ["0","100"].
        List<String> keys = new ArrayList<String>();
        for (FilterValue value : values) {
            keys.add(value.getKey());
        }
        return keys;
    }

    /**
     * The names of the values, in the same order as getKeys.
     */
    public List<String> getValueList() {
        // For the same values as above this gives ["any","under 100"].
        List<String> names = new ArrayList<String>();
        for (FilterValue value : values) {
            names.add(value.getName());
        }
        return names;
    }
}
