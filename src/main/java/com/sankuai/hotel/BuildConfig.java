package com.sankuai.hotel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sankuai.hotel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "3.3";
  @Deprecated
  public static final String PACKAGE_NAME = "com.sankuai.hotel";
}
