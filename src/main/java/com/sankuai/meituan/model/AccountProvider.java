/*
 * Contract for supplying the current account's token and numeric user id.
 */
package com.sankuai.meituan.model;

public abstract interface AccountProvider
{
  public abstract String getToken();

  public abstract long getUserId();
}
