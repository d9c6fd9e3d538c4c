/*
 * Gson-mapped data holder for an order's delivery: the shipping address, a delivery comment, an
 * integer delivery code, an express shipment and a status string. The three nested static classes
 * form the tree Gson fills when it reads the JSON: Delivery holds an Address and an Express, and
 * Express holds an ExpressCompany. Getters and setters only read and write fields, with no
 * validation or derived values, so every check on the data rests with the callers.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.google.gson.annotations.SerializedName;

public class Delivery
{
  private Address address;

  /**
   * The wire key is all lower case, so Gson needs this annotation to fill the camel-case field.
   */
  @SerializedName("deliverycomment")
  private String deliveryComment;

  /**
   * This field is filled from the JSON key deliverytype, so the wire name and the Java name
   * differ; being a primitive int, it stays 0 when the key is absent.
   */
  @SerializedName("deliverytype")
  private int deliveryTime;
  /**
   * Stays null when the JSON carries no express object, so callers must check it before they walk
   * into the company or number.
   */
  private Express express;
  private String status;

  public Address getAddress()
  {
    return this.address;
  }

  public String getDeliveryComment()
  {
    return this.deliveryComment;
  }

  public int getDeliveryTime()
  {
    return this.deliveryTime;
  }

  public Express getExpress()
  {
    return this.express;
  }

  public String getStatus()
  {
    return this.status;
  }

  public void setAddress(Address address)
  {
    this.address = address;
  }

  public void setDeliveryComment(String deliveryComment)
  {
    this.deliveryComment = deliveryComment;
  }

  public void setDeliveryTime(int deliveryTime)
  {
    this.deliveryTime = deliveryTime;
  }

  public void setExpress(Express express)
  {
    this.express = express;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  /**
   * Nested record for one stored address: free text, the region as int codes for province, city
   * and district, owner and timestamps as longs, and contact fields; int and long fields default
   * to 0 when their keys are missing.
   */
  public static class Address
  {
    private String address;
    private long addtime;
    private int city;

    /**
     * Maps the lower-case key citydetail onto the camel-case field.
     */
    @SerializedName("citydetail")
    private String cityDetail;
    private int district;
    private long id;
    private long modtime;
    private String name;
    private String phone;
    private int province;
    private int status;

    /**
     * Maps the lower-case key userid onto the camel-case field.
     */
    @SerializedName("userid")
    private long userId;
    private long usetime;
    private String zipcode;

    public String getAddress()
    {
      return this.address;
    }

    public long getAddtime()
    {
      return this.addtime;
    }

    public int getCity()
    {
      return this.city;
    }

    public String getCityDetail()
    {
      return this.cityDetail;
    }

    public int getDistrict()
    {
      return this.district;
    }

    public long getId()
    {
      return this.id;
    }

    public long getModtime()
    {
      return this.modtime;
    }

    public String getName()
    {
      return this.name;
    }

    public String getPhone()
    {
      return this.phone;
    }

    public int getProvince()
    {
      return this.province;
    }

    public int getStatus()
    {
      return this.status;
    }

    public long getUserId()
    {
      return this.userId;
    }

    public long getUsetime()
    {
      return this.usetime;
    }

    public String getZipcode()
    {
      return this.zipcode;
    }

    public void setAddress(String address)
    {
      this.address = address;
    }

    public void setAddtime(long addtime)
    {
      this.addtime = addtime;
    }

    public void setCity(int city)
    {
      this.city = city;
    }

    public void setCityDetail(String cityDetail)
    {
      this.cityDetail = cityDetail;
    }

    public void setDistrict(int district)
    {
      this.district = district;
    }

    public void setId(long id)
    {
      this.id = id;
    }

    public void setModtime(long modtime)
    {
      this.modtime = modtime;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setPhone(String phone)
    {
      this.phone = phone;
    }

    public void setProvince(int province)
    {
      this.province = province;
    }

    public void setStatus(int status)
    {
      this.status = status;
    }

    public void setUserId(long userId)
    {
      this.userId = userId;
    }

    public void setUsetime(long usetime)
    {
      this.usetime = usetime;
    }

    public void setZipcode(String zipcode)
    {
      this.zipcode = zipcode;
    }
  }

  /**
   * Pairs the carrier, read as a nested object, with the shipment number kept as a string in no.
   */
  public static class Express
  {

    /**
     * The JSON key com holds a whole object that Gson turns into an ExpressCompany, not a plain
     * name string.
     */
    @SerializedName("com")
    private Delivery.ExpressCompany company;
    private String no;

    public Delivery.ExpressCompany getCompany()
    {
      return this.company;
    }

    public String getNo()
    {
      return this.no;
    }

    public void setCompany(Delivery.ExpressCompany company)
    {
      this.company = company;
    }

    public void setNo(String no)
    {
      this.no = no;
    }
  }

  /**
   * Describes one carrier: display name, link, pinyin, short name and two int flags that read as 0
   * when absent.
   */
  public static class ExpressCompany
  {
    private String link;
    private String name;
    private int needvalicode;
    private String pinyin;

    /**
     * A field cannot be named short because that is a Java keyword, so the annotation binds the
     * JSON key short to shortName.
     */
    @SerializedName("short")
    private String shortName;
    private int support;

    public String getLink()
    {
      return this.link;
    }

    public String getName()
    {
      return this.name;
    }

    public int getNeedvalicode()
    {
      return this.needvalicode;
    }

    public String getPinyin()
    {
      return this.pinyin;
    }

    public String getShortName()
    {
      return this.shortName;
    }

    public int getSupport()
    {
      return this.support;
    }

    public void setLink(String link)
    {
      this.link = link;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setNeedvalicode(int needvalicode)
    {
      this.needvalicode = needvalicode;
    }

    public void setPinyin(String pinyin)
    {
      this.pinyin = pinyin;
    }

    public void setShortName(String shortName)
    {
      this.shortName = shortName;
    }

    public void setSupport(int support)
    {
      this.support = support;
    }
  }
}
