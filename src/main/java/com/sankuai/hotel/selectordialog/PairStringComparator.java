/*
 * Orders (district, key) pairs by their key Strings with String.compareTo, which compares UTF-16
 * char values one by one and ignores locale.
 */
package com.sankuai.hotel.selectordialog;

import android.util.Pair;

import com.sankuai.meituan.model.dao.District;

import java.util.Comparator;

final class PairStringComparator implements Comparator<Pair<District, String>> {

    final DistrictSelectorController controller;

    PairStringComparator(DistrictSelectorController controller) {
        this.controller = controller;
    }

    public final int compare(Pair<District, String> district1, Pair<District, String> district2) {
        return district1.second.compareTo(district2.second);
    }
}
