package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Properties of entity DealRequest.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DealRequestDao$Properties {

        /**
         * Ordinals 0 to 6 must match the createTable column order; only UriKey is marked as the
         * primary key.
         */
        public final static ado UriKey = new ado(0, String.class, "uriKey", true, "URI_KEY");
        public final static ado Uri = new ado(1, String.class, "uri", false, "URI");
        public final static ado DealIds = new ado(2, String.class, "dealIds", false, "DEAL_IDS");
        public final static ado Total = new ado(3, Long.class, "total", false, "TOTAL");
        public final static ado Stid = new ado(4, String.class, "stid", false, "STID");
        public final static ado Created = new ado(5, Long.class, "created", false, "CREATED");
        public final static ado LastModified = new ado(6, Long.class, "lastModified", false, "LAST_MODIFIED");
}
