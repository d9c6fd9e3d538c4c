/*
 * Describes one goods entry with an int id, long current and maximum numbers, a description and a
 * type string, exposed through unchecked accessors.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class Goods {
    /**
     * curnumber and maxnumber are independent fields, and nothing here keeps curnumber at or below
     * maxnumber. Unset values read 0, or null for the strings.
     */
    long curnumber;
    String desc;
    int id;
    long maxnumber;
    String type;

    public long getCurnumber() {
        return this.curnumber;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getId() {
        return this.id;
    }

    public long getMaxnumber() {
        return this.maxnumber;
    }

    public String getType() {
        return this.type;
    }

    public void setCurnumber(long curnumber2) {
        this.curnumber = curnumber2;
    }

    public void setDesc(String desc2) {
        this.desc = desc2;
    }

    public void setId(int id2) {
        this.id = id2;
    }

    public void setMaxnumber(long maxnumber2) {
        this.maxnumber = maxnumber2;
    }

    public void setType(String type2) {
        this.type = type2;
    }
}
