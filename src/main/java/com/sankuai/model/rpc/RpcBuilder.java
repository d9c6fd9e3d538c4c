/*
 * Describes one RPC call as a method name, a parameter map and a version serialized under "v".
 * genRpcParams turns one call or a list of calls into a two-element form pair: "json" followed by
 * the calls as a JSON array. toString gives the same array text for a single call.
 */
package com.sankuai.model.rpc;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcBuilder {
  private String method;
  private Map<String, Object> params = new HashMap();
  @SerializedName("v")
  private int version = 1;

  public RpcBuilder() {
  }

  public RpcBuilder(String method) {
    this.method = method;
  }

  public RpcBuilder(String method, int version) {
    this.method = method;
    this.version = version;
  }

  /**
   * One call gives {"json", "[{\"method\":...,\"params\":{...},\"v\":1}]"}, with every builder in
   * the list serialized in order.
   */
  public static String[] genRpcParams(List<RpcBuilder> builders) {
    return new String[]{"json", new Gson().toJson(builders)};
  }

  public RpcBuilder addParams(String key, Object value) {
    this.params.put(key, value);
    return this;
  }

  /**
   * Wraps this builder in a one-item list, so the payload is a JSON array even for a single call.
   */
  public String[] genRpcParams() {
    ArrayList list = new ArrayList();
    list.add(this);
    return genRpcParams(list);
  }

  public String getMethod() {
    return this.method;
  }

  public Map<String, Object> getParams() {
    return this.params;
  }

  public int getVersion() {
    return this.version;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  // Converts any object into a parameter map by serializing it to JSON and back.
  public void setParams(Object source) {
    // Replaces any params added earlier. After the round trip, numeric fields come back as Double
    // values and nested objects as maps.
    this.params = ((Map) new Gson().fromJson(new Gson().toJson(source), new TypeToken<Map<String, Object>>() {
    }.getType()));
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // Produces the same array text as the "json" value of genRpcParams().
    ArrayList list = new ArrayList();
    list.add(this);
    return new Gson().toJson(list);
  }
}
