package com.sankuai.meituan.model.dao;

import unnamed.ado;

/**
 * Properties of entity Delivery.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DeliveryDao$Properties {

        /**
         * OrderId is marked as primary key, matching ORDER_ID INTEGER PRIMARY KEY.
         */
        public final static ado OrderId = new ado(0, Long.class, "orderId", true, "ORDER_ID");
        public final static ado Body = new ado(1, String.class, "body", false, "BODY");
}
