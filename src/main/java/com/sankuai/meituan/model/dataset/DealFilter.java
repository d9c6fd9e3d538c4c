/*
 * Plain holder for one deal filter: a name, a select key, a show type and a list of
 * string-to-string maps as its values; it is the element type that DealFilterDataSet parses from
 * JSON and writes back as JSON.
 */
package com.sankuai.meituan.model.dataset;

import java.util.List;
import java.util.Map;

public class DealFilter {

    private String name;
    private String selectkey;
    private String showtype;
    private List<Map<String, String>> values;

    public String getName() {
        return name;
    }

    public String getSelectkey() {
        return selectkey;
    }

    public String getShowtype() {
        return showtype;
    }

    public List<Map<String, String>> getValues() {
        return values;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectkey(String selectkey) {
        this.selectkey = selectkey;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setValues(List<Map<String, String>> values) {
        this.values = values;
    }
}
