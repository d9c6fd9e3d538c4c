/*
 * Lists the request type keys that get maps to a string.
 */
package com.sankuai.meituan.model.datarequest;

public interface ApiProvider {
    String TYPE_HOTEL = "hotel";
    String TYPE_GROUP = "group";
    // 团购 空房
    String TYPE_GROUP_ROOMSTATUS = "roomstatus";
    String TYPE_COMBO = "combo";
    String TYPE_SEARCH_DEAL = "search";
    String TYPE_FEEDBACK = "feedback";

    String get(String type);
}
