/*
 * Builds a screen name with optional query-style parameters appended and sends it as a view to the
 * EasyTracker analytics tracker.
 */
package com.sankuai.hotel.common.utils;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.util.Strings;

public class EasyTrackerHelper {
    /**
     * For appScreen "list" and params {city=1, page=2}, the view sent is "list?city=1&page=2",
     * with pairs in the map's iteration order and neither keys nor values encoded; null or empty
     * params send appScreen alone.
     */
    public static void sendView(String appScreen, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(appScreen);
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            List<String> param = new ArrayList<String>();
            for (Map.Entry<String, Object> entry : entrySet) {
                param.add(entry.getKey() + "=" + entry.getValue());
            }
            if (!CollectionUtils.isEmpty(param)) {
                sb.append("?");
                sb.append(Strings.join("&", param));
            }
        }
        EasyTracker.getTracker().sendView(sb.toString());
    }
}
