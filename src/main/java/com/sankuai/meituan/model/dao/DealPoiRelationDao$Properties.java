package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Properties of entity DealPoiRelation.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DealPoiRelationDao$Properties {

        /**
         * Neither property is marked as primary key, since the table has none.
         */
        public final static ado PoiId = new ado(0, Long.class, "poiId", false, "POI_ID");
        public final static ado DealId = new ado(1, long.class, "dealId", false, "DEAL_ID");
}
