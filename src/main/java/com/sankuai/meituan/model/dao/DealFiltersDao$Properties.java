package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Properties of entity DealFilters.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DealFiltersDao$Properties {

        /**
         * The first argument is the column ordinal and must match createTable order; true marks
         * the primary key.
         */
        public final static ado UriKey = new ado(0, String.class, "uriKey", true, "URI_KEY");
        public final static ado Uri = new ado(1, String.class, "uri", false, "URI");
        public final static ado Data = new ado(2, byte[].class, "data", false, "DATA");
        public final static ado LastModified = new ado(3, Long.class, "lastModified", false, "LAST_MODIFIED");
}
