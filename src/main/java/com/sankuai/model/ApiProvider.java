/*
 * Maps a type key, such as combo or rpc, to a string.
 */
package com.sankuai.model;

public abstract interface ApiProvider
{
  public static final String TYPE_COMBO = "combo";
  public static final String TYPE_RPC = "rpc";
  
  public abstract String get(String type);
}
