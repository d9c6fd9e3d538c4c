package com.sankuai.meituan.model.datarequest;

public interface ExtrasOperate {
    String getExtras();

    String getStid();

    long getTotal();
}
