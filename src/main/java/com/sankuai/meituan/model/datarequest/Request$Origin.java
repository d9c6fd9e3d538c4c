package com.sankuai.meituan.model.datarequest;

/**
 * The data request from this origin
 */
public enum Request$Origin {
    NET,
    LOCAL,
    UNSPECIFIED
}
