/*
 * Singleton lookup from a deal section type to the comma-separated field list sent to the deal
 * API. The table is filled once, when the single instance is created.
 */
package com.sankuai.meituan.model.dataset;

import java.util.HashMap;
import java.util.Map;

public final class DealRequestFieldsHelper {

    /**
     * Empty, so a caller that skips empty lists, as DealGetRequest does, sends no field
     * restriction for ALL.
     */
    public static final String ALL = "";
    public static final String DETAIL = "id,murl,rdcount,rdplocs,tips,refund,announcementtitle,menu,coupontitle";
    public static final String LIST = "id,slug,cate,subcate,dtype,ctype,mlls,solds,status,range,start,end,imgurl,title,price,value,mname,brandname,rating,rate-count,satisfaction,mealcount,nobooking";
    public static final String PIATCH = "id,pitchhtml,status";
    private static final DealRequestFieldsHelper helper = new DealRequestFieldsHelper();
    private Map<Enum, String> fieldsBySectionType;

    private DealRequestFieldsHelper() {
        init();
    }

    public static DealRequestFieldsHelper getInstance() {
        return helper;
    }

    private void init() {
        fieldsBySectionType = new HashMap<Enum, String>();
        fieldsBySectionType.put(DealDataSet.SectionType.LIST, LIST);
        fieldsBySectionType.put(DealDataSet.SectionType.DETAIL, DETAIL);
        fieldsBySectionType.put(DealDataSet.SectionType.PITCHHTML, PIATCH);
        fieldsBySectionType.put(DealDataSet.SectionType.ALL, ALL);
    }

    /**
     * Returns null for any type that init did not put in the map.
     */
    public final String getBySectionType(DealDataSet.SectionType type) {
        return fieldsBySectionType.get(type);
    }
}
