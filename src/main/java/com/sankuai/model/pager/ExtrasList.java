/*
 * A plain Gson-mapped bean whose fields are read and written only through the paired getters and
 * setters, which do no checks or copying.
 */
package com.sankuai.model.pager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One result page with its extras, stid and total. Data stays null until it is set.
 */
public class ExtrasList<T> {
    private List<T> data;
    private String extras;
    private String stid;
    /**
     * Gson reads this field from the JSON key count, not total; if that key is absent it stays 0.
     */
    @SerializedName("count")
    private long total;

    public List<T> getData() {
        return data;
    }

    public String getExtras() {
        return extras;
    }

    public String getStid() {
        return stid;
    }

    public long getTotal() {
        return total;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
