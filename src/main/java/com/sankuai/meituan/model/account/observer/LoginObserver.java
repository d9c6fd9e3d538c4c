/*
 * Callback contract that receives a login, logout or cancel status.
 */
package com.sankuai.meituan.model.account.observer;

public abstract interface LoginObserver
{
  public abstract void onChanged(LoginStatus status);

  public static enum LoginStatus
  {
    LOGIN,
    LOGOUT,
    CANCEL
  }
}
