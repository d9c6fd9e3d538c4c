/*
 * Holds one MMS voucher record: an expiry time in seconds, an id read from mmsid, a mobile number,
 * refund message data, a status, and total and unused counts. expired() compares the expiry with
 * the shared Clock after turning its milliseconds into seconds, and usable() builds on expired()
 * by also requiring unused uses left.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.sankuai.meituan.model.Clock;

import com.google.gson.annotations.SerializedName;

public class Mms
{
  // expiry time in seconds
  private long endtime;

  /**
   * The wire key is mmsid, so the Java field id differs from the JSON name.
   */
  @SerializedName("mmsid")
  private long id;
  private String mobile;
  private String refundMsg;
  /**
   * The implicit no-arg constructor runs this initializer, so the flag is false whenever the JSON
   * leaves it out.
   */
  private boolean refundMsgOnly = false;
  private String status;
  private int total;
  private int unused;

  public boolean expired()
  {
    // Dividing by 1000 puts both sides in seconds; an expiry equal to the current second already
    // counts as expired, e.g. endtime 100 at 100500 ms gives 100 <= 100, and an unset endtime of 0
    // is always expired.
    return this.endtime <= Clock.currentTimeMillis() / 1000L;
  }

  public long getEndtime()
  {
    return this.endtime;
  }

  public long getId()
  {
    return this.id;
  }

  public String getMobile()
  {
    return this.mobile;
  }

  public String getRefundMsg()
  {
    return this.refundMsg;
  }

  public String getStatus()
  {
    return this.status;
  }

  public int getTotal()
  {
    return this.total;
  }

  public int getUnused()
  {
    return this.unused;
  }

  public boolean isRefundMsgOnly()
  {
    return this.refundMsgOnly;
  }

  public void setEndtime(long endtime)
  {
    this.endtime = endtime;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public void setRefundMsg(String refundMsg)
  {
    this.refundMsg = refundMsg;
  }

  public void setRefundMsgOnly(boolean refundMsgOnly)
  {
    this.refundMsgOnly = refundMsgOnly;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setTotal(int total)
  {
    this.total = total;
  }

  public void setUnused(int unused)
  {
    this.unused = unused;
  }

  public boolean usable()
  {
    // Both conditions must hold: 3 unused on an expired record gives false, and 0 unused before
    // expiry also gives false.
    return (!expired()) && (this.unused > 0);
  }
}
