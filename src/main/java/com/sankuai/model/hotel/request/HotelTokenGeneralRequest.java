/*
 * Abstract base for hotel requests built on TokenGeneralRequest; its only change is to supply
 * HotelRequestFactory as the request factory.
 */
package com.sankuai.model.hotel.request;

import com.sankuai.model.RequestFactory;
import com.sankuai.model.hotel.HotelRequestFactory;
import com.sankuai.model.userlocked.TokenGeneralRequest;

/**
 *
 * 酒店需要用户token验证的请求的基类
 *
 */
public abstract class HotelTokenGeneralRequest<T> extends TokenGeneralRequest<T> {

  @Override
  protected RequestFactory createRequestFactory() {
    return HotelRequestFactory.getInstance();
  }
}
