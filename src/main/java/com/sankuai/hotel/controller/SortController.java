/*
 * Supplies fixed option lists: the sort orders for deals, the sort orders for hotels, and the
 * distance ranges from 1 km up to the whole city. Each call builds and returns a fresh mutable
 * list, so a caller can change it without affecting any other caller.
 */
package com.sankuai.hotel.controller;

import com.sankuai.hotel.groupon.SortEnum;

import java.util.ArrayList;
import java.util.List;

public class SortController {
    public static List<SortEnum> getDealSorts() {
        List<SortEnum> list = new ArrayList<SortEnum>();
        list.add(SortEnum.DEFAULT);
        list.add(SortEnum.DISTANCE);
        list.add(SortEnum.PRICE_ASC);
        list.add(SortEnum.RATING);
        list.add(SortEnum.SOLD);
        return list;
    }

    public static List<SortEnum> getHotelSorts() {
        List<SortEnum> list = new ArrayList<SortEnum>();
        list.add(SortEnum.DISTANCE);
        list.add(SortEnum.PRICE_ASC);
        list.add(SortEnum.COMMENTS);
        return list;
    }

    public static List<RangeEnum> getDistance() {
        List<RangeEnum> list = new ArrayList<RangeEnum>();
        list.add(RangeEnum.ONE_KM);
        list.add(RangeEnum.THREE_KM);
        list.add(RangeEnum.FIVE_KM);
        list.add(RangeEnum.EIGHT_KM);
        list.add(RangeEnum.WHOLECITY);
        return list;
    }
}
