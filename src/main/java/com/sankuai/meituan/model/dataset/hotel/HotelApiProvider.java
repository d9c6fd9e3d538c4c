/*
 * Supplies the hotel API base that hotel data sets put before endpoint paths.
 */
package com.sankuai.meituan.model.dataset.hotel;

/**
 * 设定不同的酒店接口
 *
 */
public interface HotelApiProvider {
    String getApi();
}
