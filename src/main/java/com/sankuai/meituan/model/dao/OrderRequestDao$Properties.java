package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Ordinals follow the column order of createTable, and true appears only on URI_KEY, the primary
 * key.
 */
public class OrderRequestDao$Properties {
    public final static ado UriKey = new ado(0, String.class, "uriKey", true, "URI_KEY");
    public final static ado Uri = new ado(1, String.class, "uri", false, "URI");
    public final static ado Ids = new ado(2, String.class, "ids", false, "IDS");
    public final static ado LastModified = new ado(3, Long.class, "lastModified", false, "LAST_MODIFIED");
}
