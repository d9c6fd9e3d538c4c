package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Ordinals follow createTable order, and true appears only on REQUEST_URI_KEY, the primary key.
 */
public class OrderRequestIdsDao$Properties {
    public final static ado RequestUriKey = new ado(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
    public final static ado Ids = new ado(1, String.class, "ids", false, "IDS");
    public final static ado LastModified = new ado(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    public final static ado Filter = new ado(3, String.class, "filter", false, "FILTER");
}
