/*
 * Collects cinema, hall and movie ids and names, a section id and name, seat strings, a count, a
 * sequence number, an original price and a phone number. It offers only getters and setters:
 * strings default to empty, while the ids and seatNum default to 0.
 */
package com.sankuai.pay.seating.bean;

/**
 * Unlike the other classes in this package, it carries no JsonBean annotation.
 */
public class SeatOrderParams
{
    private String cinemaName = "";
    private long cinemaId;
    private String hallId = "";
    private String hallName = "";
    private long movieId;
    private String movieName = "";
    /**
     * A plain int count, stored as given and never compared with the seat strings below.
     */
    private int seatNum;
    private String sectionId = "";
    private String sectionName = "";
    /**
     * seats, seatTypes and seatsNo are three independent strings; nothing splits them or checks
     * that they agree with seatNum, so seatNum 2 with an empty seats string is accepted.
     */
    private String seats = "";
    private String seatTypes = "";
    private String seatsNo = "";
    private String seqNo = "";
    /**
     * A String, not a number, so the value is stored without parsing or rounding.
     */
    private String originalPrice = "";
    private String userPhone = "";

    public long getCinemaId()
    {
        return this.cinemaId;
    }

    public String getCinemaName()
    {
        return this.cinemaName;
    }

    public String getHallId()
    {
        return this.hallId;
    }

    public String getHallName()
    {
        return this.hallName;
    }

    public long getMovieId()
    {
        return this.movieId;
    }

    public String getMovieName()
    {
        return this.movieName;
    }

    public String getOriginalPrice()
    {
        return this.originalPrice;
    }

    public int getSeatNum()
    {
        return this.seatNum;
    }

    public String getSeatTypes()
    {
        return this.seatTypes;
    }

    public String getSeats()
    {
        return this.seats;
    }

    public String getSeatsNo()
    {
        return this.seatsNo;
    }

    public String getSectionId()
    {
        return this.sectionId;
    }

    public String getSectionName()
    {
        return this.sectionName;
    }

    public String getSeqNo()
    {
        return this.seqNo;
    }

    public String getUserPhone()
    {
        return this.userPhone;
    }

    public void setCinemaId(long arg)
    {
        this.cinemaId = arg;
    }

    public void setCinemaName(String arg)
    {
        this.cinemaName = arg;
    }

    public void setHallId(String arg)
    {
        this.hallId = arg;
    }

    public void setHallName(String arg)
    {
        this.hallName = arg;
    }

    public void setMovieId(long arg)
    {
        this.movieId = arg;
    }

    public void setMovieName(String arg)
    {
        this.movieName = arg;
    }

    public void setOriginalPrice(String arg)
    {
        this.originalPrice = arg;
    }

    public void setSeatNum(int arg)
    {
        this.seatNum = arg;
    }

    public void setSeatTypes(String arg)
    {
        this.seatTypes = arg;
    }

    public void setSeats(String arg)
    {
        this.seats = arg;
    }

    public void setSeatsNo(String arg)
    {
        this.seatsNo = arg;
    }

    public void setSectionId(String arg)
    {
        this.sectionId = arg;
    }

    public void setSectionName(String arg)
    {
        this.sectionName = arg;
    }

    public void setSeqNo(String arg)
    {
        this.seqNo = arg;
    }

    /**
     * Stores the value unchanged, so null replaces the empty-string default if passed.
     */
    public void setUserPhone(String arg)
    {
        this.userPhone = arg;
    }
}
