/*
 * Carries one coupon's code, money values, timestamps, descriptive strings and several int codes
 * through getters and setters. Two views are derived: getSeatType and getType both read the same
 * type field, and isUseful turns the int useful into a boolean, so any nonzero value counts as
 * true. The choosed and used flags start false and change only through their setters.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;

@JsonBean
public class SeatCoupon
{
    private int business;
    /**
     * The explicit false matches the boolean default and keeps a fresh coupon unchosen.
     */
    private boolean choosed = false;
    private String code = "";
    private long endTime;
    private String leftDesc = "";
    private long leftTime;
    private String limitDesc = "";
    /**
     * minMoney and value are floats, so an amount such as 0.1 is held approximately.
     */
    private float minMoney;
    private long orderId;
    private int platform;
    private String subType = "";
    private int type;
    private long useTime;
    private boolean used;
    /**
     * Stored as an int rather than a boolean: isUseful reads it as a flag, while getUseful returns
     * the number itself.
     */
    private int useful;
    private float value;

    public int getBusiness()
    {
        return this.business;
    }

    public String getCode()
    {
        return this.code;
    }

    public long getEndTime()
    {
        return this.endTime;
    }

    public String getLeftDesc()
    {
        return this.leftDesc;
    }

    public long getLeftTime()
    {
        return this.leftTime;
    }

    public String getLimitDesc()
    {
        return this.limitDesc;
    }

    public float getMinMoney()
    {
        return this.minMoney;
    }

    public long getOrderId()
    {
        return this.orderId;
    }

    public int getPlatform()
    {
        return this.platform;
    }

    /**
     * Returns the type field, the same value getType returns. There is no separate seat-type
     * field, so setType changes both results.
     */
    public int getSeatType()
    {
        return this.type;
    }

    public String getSubType()
    {
        return this.subType;
    }

    public int getType()
    {
        return this.type;
    }

    public long getUseTime()
    {
        return this.useTime;
    }

    public int getUseful()
    {
        return this.useful;
    }

    public float getValue()
    {
        return this.value;
    }

    public boolean isChoosed()
    {
        return this.choosed;
    }

    public boolean isUsed()
    {
        return this.used;
    }

    /**
     * Only 0 gives false; useful = 1 and useful = -3 both give true. getUseful still returns the
     * raw int unchanged.
     */
    public boolean isUseful()
    {
        if (this.useful != 0)
            return true;
        else
            return false;
    }

    public void setBusiness(int business)
    {
        this.business = business;
    }

    public void setChoosed(boolean choosed)
    {
        this.choosed = choosed;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setLeftDesc(String leftDesc)
    {
        this.leftDesc = leftDesc;
    }

    public void setLeftTime(long leftTime)
    {
        this.leftTime = leftTime;
    }

    public void setLimitDesc(String limitDesc)
    {
        this.limitDesc = limitDesc;
    }

    public void setMinMoney(float minMoney)
    {
        this.minMoney = minMoney;
    }

    public void setOrderId(long orderId)
    {
        this.orderId = orderId;
    }

    public void setPlatform(int platform)
    {
        this.platform = platform;
    }

    public void setSubType(String subType)
    {
        this.subType = subType;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUseTime(long useTime)
    {
        this.useTime = useTime;
    }

    public void setUsed(boolean used)
    {
        this.used = used;
    }

    public void setUseful(int useful)
    {
        this.useful = useful;
    }

    public void setValue(float value)
    {
        this.value = value;
    }
}
