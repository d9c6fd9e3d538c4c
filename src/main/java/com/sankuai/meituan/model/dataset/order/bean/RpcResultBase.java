/*
 * Result envelope for a remote call, holding a message and an integer code where 0 means success.
 */
package com.sankuai.meituan.model.dataset.order.bean;

public class RpcResultBase
{
  private String msg;
  // 0 means success
  private int success;

  public static RpcResultBase makeAnSuccessRpcResultBase()
  {
    RpcResultBase result = new RpcResultBase();
    // Sets 0 explicitly even though int already defaults to 0; msg is left null.
    result.success = 0;
    return result;
  }

  public String getMsg()
  {
    return this.msg;
  }

  public int getSuccess()
  {
    return this.success;
  }

  public boolean isOK()
  {
    // Any code but 0, negative ones included, counts as failure.
    return this.success == 0;
  }

  public void setMsg(String msg)
  {
    this.msg = msg;
  }

  public void setSuccess(int success)
  {
    this.success = success;
  }
}
