/*
 * Exposes an auth token string and numeric user id for the account.
 */
package com.sankuai.model;

public abstract interface AccountProvider
{
  public abstract String getToken();
  
  public abstract long getUserId();
}
