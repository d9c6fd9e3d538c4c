/*
 * Stands for the whole city as a District. Its id and name are fixed by overridden getters, it is
 * recognised by type rather than by id, and each getChildren call returns one new catch-all
 * District with id -1.
 */
package com.sankuai.hotel.selectordialog;

import com.sankuai.meituan.model.dao.District;

import java.util.Collections;
import java.util.List;

public final class AllCityDistrict extends District {

    public static AllCityDistrict createAllCity() {
        AllCityDistrict instance = new AllCityDistrict();
        instance.setId(Long.valueOf(-1));
        instance.setName("全城");
        return instance;
    }

    public static boolean isAllCity(District district) {
        return district instanceof AllCityDistrict;
    }

    public final Long getId() {
        return Long.valueOf(-1);
    }

    public final String getName() {
        return "全城";
    }

    public final synchronized List<District> getChildren() {
        District mDistrict = new District(Long.valueOf(-1));
        mDistrict.setName("全部");
        return Collections.singletonList(mDistrict);
    }
}
