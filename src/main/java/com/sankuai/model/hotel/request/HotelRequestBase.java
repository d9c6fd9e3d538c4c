/*
 * Base class for hotel requests built on RequestBase. It casts the inherited daoSession to the
 * hotel DaoSession, hashes paths into keys with MD5, and supplies HotelRequestFactory.
 */
package com.sankuai.model.hotel.request;

import com.sankuai.model.RequestBase;
import com.sankuai.model.RequestFactory;
import com.sankuai.model.hotel.HotelRequestFactory;
import com.sankuai.model.hotel.dao.DaoSession;

import roboguice.util.Strings;

/**
 *
 * 酒店请求的基类
 *
 */
public abstract class HotelRequestBase<T> extends RequestBase<T> {
  protected DaoSession getDaoSession() {
    return (DaoSession) daoSession;
  }

  /**
   * The same path always gives the same key, as a fixed-length MD5 digest.
   */
  protected String makeKey(String path) {
    return Strings.md5(path);
  }

  @Override
  protected RequestFactory createRequestFactory() {
    return HotelRequestFactory.getInstance();
  }
}
