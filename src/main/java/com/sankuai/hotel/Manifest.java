/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.sankuai.hotel;

public final class Manifest {
  public static final class permission {
    public static final String PERMISSION = "com.sankuai.common.PERMISSION";

  }
}
