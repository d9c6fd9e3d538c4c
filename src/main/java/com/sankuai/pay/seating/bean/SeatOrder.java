/*
 * Holds an order read from JSON: identifiers, cinema, hall and movie names, money amounts, int
 * status codes, timestamps, seat strings, a QR code string, and two nested lists of PayType and
 * SeatCoupon. Gson's SerializedName maps the JSON key magiccards onto seatCoupons, so the Java
 * name and the wire name differ. Every accessor simply stores or returns its field, and nothing
 * derives one value from another, so seatNum, seats, totalMoney and needPayMoney agree only if
 * whoever fills them makes them agree.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.pay.booking.PayType;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@JsonBean
public class SeatOrder
{
    /**
     * Written with its fully qualified name even though PayType is also imported; both refer to
     * the same type. Null until set or deserialized.
     */
    private List<com.sankuai.pay.booking.PayType> payTypes;
    /**
     * Gson reads and writes this list under the key magiccards. Renaming the Java field leaves the
     * JSON key unchanged, but changing this annotation value means JSON still carrying magiccards
     * no longer fills the list, which then stays null.
     */
    @SerializedName("magiccards")
    private List<SeatCoupon> seatCoupons;
    private int canUseCodeNum;
    private long cinemaId;
    private String cinemaName = "";
    private String desc = "";
    private int embed;
    private String exchangeCode = "";
    private String exchangeCodeName = "";
    private String fees = "";
    /**
     * Status codes such as fixStatus, payStatus and uniqueStatus are plain ints with no constants
     * defined here, and they read 0 when never set.
     */
    private int fixStatus;
    private String hallId = "";
    private String hallName = "";
    private long id;
    /**
     * An int here, while SeatCoupon stores its leftTime as a long; no conversion links the two.
     */
    private int leftTime;
    private long movieId;
    private String movieName = "";
    private String msg = "";
    /**
     * needPayMoney, totalMoney and unitPrice are floats with no relation enforced: unitPrice 35
     * with seatNum 2 does not set totalMoney to 70.
     */
    private float needPayMoney;
    /**
     * orderTime, payTime and showTime are longs whose unit this class does not fix; each defaults
     * to 0.
     */
    private long orderTime;
    private String originId = "";
    private String originIdName = "";
    private int payStatus;
    private long payTime;
    private long poiId;
    /**
     * Unlike the other string fields, preDesc has no initializer, so getPreDesc returns null until
     * setPreDesc is called.
     */
    private String preDesc;
    /**
     * prices and fees are kept as strings and never parsed into numbers here.
     */
    private String prices = "";
    private String qrcode = "";
    /**
     * seatNum is a count separate from the seats string; setting one does not update the other.
     */
    private int seatNum;
    private String seats = "";
    private long showId;
    private long showTime;
    private int source;
    private float totalMoney;
    private int uniqueStatus;
    private float unitPrice;
    private String userPhone = "";
    /**
     * No initializer, so it reads 0 until setTicketType or deserialization sets it.
     */
    private int ticketType;

    public int getCanUseCodeNum()
    {
        return this.canUseCodeNum;
    }

    public long getCinemaId()
    {
        return this.cinemaId;
    }

    public String getCinemaName()
    {
        return this.cinemaName;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public int getEmbed()
    {
        return this.embed;
    }

    public String getExchangeCode()
    {
        return this.exchangeCode;
    }

    public String getExchangeCodeName()
    {
        return this.exchangeCodeName;
    }

    public String getFees()
    {
        return this.fees;
    }

    public int getFixStatus()
    {
        return this.fixStatus;
    }

    public String getHallId()
    {
        return this.hallId;
    }

    public String getHallName()
    {
        return this.hallName;
    }

    public long getId()
    {
        return this.id;
    }

    public int getLeftTime()
    {
        return this.leftTime;
    }

    public long getMovieId()
    {
        return this.movieId;
    }

    public String getMovieName()
    {
        return this.movieName;
    }

    public String getMsg()
    {
        return this.msg;
    }

    public float getNeedPayMoney()
    {
        return this.needPayMoney;
    }

    public long getOrderTime()
    {
        return this.orderTime;
    }

    public String getOriginId()
    {
        return this.originId;
    }

    public String getOriginIdName()
    {
        return this.originIdName;
    }

    public int getPayStatus()
    {
        return this.payStatus;
    }

    public long getPayTime()
    {
        return this.payTime;
    }

    public List<com.sankuai.pay.booking.PayType> getPayTypes()
    {
        return this.payTypes;
    }

    public long getPoiId()
    {
        return this.poiId;
    }

    public String getPreDesc()
    {
        return this.preDesc;
    }

    public String getPrices()
    {
        return this.prices;
    }

    public String getQrcode()
    {
        return this.qrcode;
    }

    /**
     * Returns the list reference itself, which is null when neither the magiccards key nor
     * setSeatCoupons supplied one.
     */
    public List<SeatCoupon> getSeatCoupons()
    {
        return this.seatCoupons;
    }

    public int getSeatNum()
    {
        return this.seatNum;
    }

    public String getSeats()
    {
        return this.seats;
    }

    public long getShowId()
    {
        return this.showId;
    }

    public long getShowTime()
    {
        return this.showTime;
    }

    public int getSource()
    {
        return this.source;
    }

    public int getTicketType()
    {
        return this.ticketType;
    }

    public float getTotalMoney()
    {
        return this.totalMoney;
    }

    public int getUniqueStatus()
    {
        return this.uniqueStatus;
    }

    public float getUnitPrice()
    {
        return this.unitPrice;
    }

    public String getUserPhone()
    {
        return this.userPhone;
    }

    /**
     * The setters assign arg directly without validation, so negative counts or null strings are
     * stored as given.
     */
    public void setCanUseCodeNum(int arg)
    {
        this.canUseCodeNum = arg;
    }

    public void setCinemaId(long arg)
    {
        this.cinemaId = arg;
    }

    public void setCinemaName(String arg)
    {
        this.cinemaName = arg;
    }

    public void setDesc(String arg)
    {
        this.desc = arg;
    }

    public void setEmbed(int arg)
    {
        this.embed = arg;
    }

    public void setExchangeCode(String arg)
    {
        this.exchangeCode = arg;
    }

    public void setExchangeCodeName(String arg)
    {
        this.exchangeCodeName = arg;
    }

    public void setFees(String arg)
    {
        this.fees = arg;
    }

    public void setFixStatus(int arg)
    {
        this.fixStatus = arg;
    }

    public void setHallId(String arg)
    {
        this.hallId = arg;
    }

    public void setHallName(String arg)
    {
        this.hallName = arg;
    }

    public void setId(long arg)
    {
        this.id = arg;
    }

    public void setLeftTime(int arg)
    {
        this.leftTime = arg;
    }

    public void setMovieId(long arg)
    {
        this.movieId = arg;
    }

    public void setMovieName(String arg)
    {
        this.movieName = arg;
    }

    public void setMsg(String arg)
    {
        this.msg = arg;
    }

    public void setNeedPayMoney(float arg)
    {
        this.needPayMoney = arg;
    }

    public void setOrderTime(long arg)
    {
        this.orderTime = arg;
    }

    public void setOriginId(String arg)
    {
        this.originId = arg;
    }

    public void setOriginIdName(String originIdName)
    {
        this.originIdName = originIdName;
    }

    public void setPayStatus(int arg)
    {
        this.payStatus = arg;
    }

    public void setPayTime(long arg)
    {
        this.payTime = arg;
    }

    public void setPayTypes(List<com.sankuai.pay.booking.PayType> arg)
    {
        this.payTypes = arg;
    }

    public void setPoiId(long arg)
    {
        this.poiId = arg;
    }

    public void setPreDesc(String arg)
    {
        this.preDesc = arg;
    }

    public void setPrices(String arg)
    {
        this.prices = arg;
    }

    public void setQrcode(String arg)
    {
        this.qrcode = arg;
    }

    public void setSeatCoupons(List<SeatCoupon> arg)
    {
        this.seatCoupons = arg;
    }

    public void setSeatNum(int arg)
    {
        this.seatNum = arg;
    }

    public void setSeats(String arg)
    {
        this.seats = arg;
    }

    public void setShowId(long arg)
    {
        this.showId = arg;
    }

    public void setShowTime(long arg)
    {
        this.showTime = arg;
    }

    public void setSource(int arg)
    {
        this.source = arg;
    }

    public void setTicketType(int arg)
    {
        this.ticketType = arg;
    }

    public void setTotalMoney(float arg)
    {
        this.totalMoney = arg;
    }

    public void setUniqueStatus(int arg)
    {
        this.uniqueStatus = arg;
    }

    public void setUnitPrice(float arg)
    {
        this.unitPrice = arg;
    }

    public void setUserPhone(String arg)
    {
        this.userPhone = arg;
    }
}
