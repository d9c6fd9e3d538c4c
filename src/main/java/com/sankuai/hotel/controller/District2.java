/*
 * Extends District with a comma-separated id string, seeded from the copied district's id so that
 * more ids can be appended. Example: id 12 followed by appendId(34) gives "12,34"; a district with
 * a non-positive id starts with an empty string, so the same append gives ",34".
 */
package com.sankuai.hotel.controller;

import com.sankuai.meituan.model.dao.District;

public class District2 extends District {
    private String idString;

    public District2() {
        super();
    }

    public District2(District d) {
        super(d.getId(), d.getName(), d.getCityId(), d.getParentId(), d.getType(), d.getHourPoiCount(), d.getDayPoiCount());
        if (getId() > 0) {
            setIdString(String.valueOf(getId()));
        } else {
            setIdString("");
        }

    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public void appendId(long id) {
        this.idString += "," + id;
    }
}
