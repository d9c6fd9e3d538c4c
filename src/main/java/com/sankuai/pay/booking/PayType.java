/*
 * One pay method of a booking order, read from JSON; with getters only, the JSON binding is the
 * only thing that sets the fields.
 */
package com.sankuai.pay.booking;

import com.sankuai.model.JsonBean;

/**
 * 预订订单可用的支付方式：type 如 ALIPAYMOBILE、ALIPAYWAP、TENPAYWAP、BANKCARD
 */
@JsonBean
public class PayType {
    private long id;
    private String type;
    private String name;
    private String desc;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
