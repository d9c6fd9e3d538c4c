/*
 * Carries the status fields shared by RPC replies. success starts at 1 (ERROR), so isOk holds only
 * when a reply sets it to 0. needLogout is true only for the value 1.
 */
package com.sankuai.model.rpc;

import com.sankuai.model.JsonBean;

@JsonBean
public class BaseRpcResult {
  protected static final int ERROR = 1;
  protected static final int OK = 0;
  private String msg;
  private int needLogout;
  protected int success = 1;

  public String getErrorMsg() {
    return msg;
  }

  public boolean isOk() {
    return this.success == OK;
  }

  public boolean needLogout() {
    return this.needLogout == 1;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setSuccess(int success) {
    this.success = success;
  }
}
