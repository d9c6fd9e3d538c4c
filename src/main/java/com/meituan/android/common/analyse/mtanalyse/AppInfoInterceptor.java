/*
 * Adds the app's name and version name to the map that every report's content starts from.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

public class AppInfoInterceptor implements AnalyseInterceptor {
  public final Context mContext;

  public AppInfoInterceptor(Context context) {
    mContext = context;
  }

  /**
   * Reads APP_NAME from the application's manifest meta-data; any exception, including a missing
   * meta-data bundle, leaves the result as "".
   */
  protected String getAppnm() {
    String name = "";
    try {
      name = mContext.getPackageManager()
          .getApplicationInfo(mContext.getPackageName(),
              PackageManager.GET_META_DATA)
          .metaData.getString("APP_NAME");
    } catch (Exception e) {
    }
    return name;
  }

  /**
   * Returns the installed package's versionName; if the lookup throws, "" is returned instead.
   */
  public String getVersionName() {
    String app = "";
    try {
      app = mContext.getPackageManager()
          .getPackageInfo(mContext.getPackageName(),
              PackageManager.GET_CONFIGURATIONS)
          .versionName;
    } catch (Exception e) {
    }
    return app;
  }

  @Override
  public void process(Map<String, Object> info) {
    info.put("appnm", getAppnm());
    info.put("app", getVersionName());
  }
}
