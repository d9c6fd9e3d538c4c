/*
 * Plain holder for a byte array keyed by did, with status and lastModified values. Every field is
 * a nullable object type, and the constructor and setter keep the caller's array itself rather
 * than a copy.
 */
package com.sankuai.meituan.model.dao;

public class DealPitchHtml
{
  private byte[] data;
  private Long did;
  private Long lastModified;
  private Integer status;

  public DealPitchHtml()
  {
  }

  /**
   * Sets only did, leaving data, status and lastModified null.
   */
  public DealPitchHtml(Long did)
  {
    this.did = did;
  }

  public DealPitchHtml(Long did, byte[] data, Integer status, Long lastModified)
  {
    this.did = did;
    this.data = data;
    this.status = status;
    this.lastModified = lastModified;
  }

  public byte[] getData()
  {
    return this.data;
  }

  public Long getDid()
  {
    return this.did;
  }

  public Long getLastModified()
  {
    return this.lastModified;
  }

  public Integer getStatus()
  {
    return this.status;
  }

  public void setData(byte[] data)
  {
    this.data = data;
  }

  public void setDid(Long did)
  {
    this.did = did;
  }

  public void setLastModified(Long lastModified)
  {
    this.lastModified = lastModified;
  }

  public void setStatus(Integer status)
  {
    this.status = status;
  }
}
