/*
 * Request base that keys data by the MD5 hash of a URL and exposes the inherited session cast to
 * the app's DaoSession.
 */
package com.sankuai.meituan.model.datarequest;

import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.RequestBase;

import roboguice.util.Strings;

public abstract class AiHotelRequestBase<T> extends RequestBase<T>{
   protected String makeKey(String url) {
      return Strings.md5(url);
   }

   protected DaoSession getDaoSession() {
      return (DaoSession)daoSession;
   }
}
