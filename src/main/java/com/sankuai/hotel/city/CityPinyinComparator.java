/*
 * Orders City objects alphabetically by pinyin, ignoring letter case.
 */
package com.sankuai.hotel.city;

import com.sankuai.meituan.model.dao.City;

import java.util.Comparator;

final class CityPinyinComparator implements Comparator {
    final CityFragment fragment;

    CityPinyinComparator(CityFragment cityfragment) {
        fragment = cityfragment;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        City city = (City) obj;
        City city1 = (City) obj1;
        // Both strings are upper-cased first, so "beijing" and "Beijing" compare equal; a null
        // pinyin or a non-City argument throws.
        return city.getPinyin().toUpperCase().compareTo(city1.getPinyin().toUpperCase());
    }
}
