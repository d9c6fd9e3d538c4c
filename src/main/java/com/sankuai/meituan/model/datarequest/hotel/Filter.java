package com.sankuai.meituan.model.datarequest.hotel;

import com.sankuai.model.JsonBean;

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
    private List<FilterValue> values;
    private List<String> keys;
    private List<String> valueList;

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

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }
}
