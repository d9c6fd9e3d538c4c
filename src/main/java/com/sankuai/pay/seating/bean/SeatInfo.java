/*
 * Groups a showing's cinema, hall, movie, language, price, date and time values with its list of
 * Section entries and three selection strings. Every accessor stores or returns its field as
 * given, except getBuyNumLimit, which substitutes 4 when the stored limit is 0. All string fields
 * start as empty strings, while section starts null.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class SeatInfo
{
    /**
     * The raw stored limit; 0, the int default, means no limit was supplied (see getBuyNumLimit).
     */
    private int buyNumLimit;
    private long cinemaId;
    private String cinemaName = "";
    private String desc = "";
    private String hallId = "";
    private String hallName = "";
    private String lang = "";
    private long movieId;
    private String movieName = "";
    /**
     * Stored as a float without rounding, so a price such as 0.1 is held approximately.
     */
    private float price;
    private String seqNo = "";
    private String showDate = "";
    private String showTime = "";
    /**
     * Null until setSection is called, so getSection returns null on a fresh instance, unlike the
     * string getters.
     */
    private List<Section> section;
    /**
     * The three selected fields are plain strings; this class imposes no format on them and does
     * not check them against section or buyNumLimit.
     */
    private String selectedSectionId = "";
    private String selectedSeatTypes = "";
    private String selectedSeats = "";
    private String tp = "";

    /**
     * Zero is treated as unset: an instance never given a limit, or given setBuyNumLimit(0),
     * reports 4, while setBuyNumLimit(6) reports 6. Negative values pass through unchanged, so a
     * stored -1 returns -1.
     */
    public int getBuyNumLimit()
    {
        if (this.buyNumLimit == 0)
            return 4;
        else
            return this.buyNumLimit;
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

    public String getHallId()
    {
        return this.hallId;
    }

    public String getHallName()
    {
        return this.hallName;
    }

    public String getLang()
    {
        return this.lang;
    }

    public long getMovieId()
    {
        return this.movieId;
    }

    public String getMovieName()
    {
        return this.movieName;
    }

    public float getPrice()
    {
        return this.price;
    }

    public List<Section> getSection()
    {
        return this.section;
    }

    public String getSelectedSeatTypes()
    {
        return this.selectedSeatTypes;
    }

    public String getSelectedSeats()
    {
        return this.selectedSeats;
    }

    public String getSelectedSectionId()
    {
        return this.selectedSectionId;
    }

    public String getSeqNo()
    {
        return this.seqNo;
    }

    public String getShowDate()
    {
        return this.showDate;
    }

    public String getShowTime()
    {
        return this.showTime;
    }

    public String getTp()
    {
        return this.tp;
    }

    public void setBuyNumLimit(int buyNumLimit)
    {
        this.buyNumLimit = buyNumLimit;
    }

    public void setCinemaId(long cinemaId)
    {
        this.cinemaId = cinemaId;
    }

    public void setCinemaName(String cinemaName)
    {
        this.cinemaName = cinemaName;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setHallId(String hallId)
    {
        this.hallId = hallId;
    }

    public void setHallName(String hallName)
    {
        this.hallName = hallName;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public void setMovieId(long movieId)
    {
        this.movieId = movieId;
    }

    public void setMovieName(String movieName)
    {
        this.movieName = movieName;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setSection(List<Section> section)
    {
        this.section = section;
    }

    public void setSelectedSeatTypes(String selectedSeatTypes)
    {
        this.selectedSeatTypes = selectedSeatTypes;
    }

    public void setSelectedSeats(String selectedSeats)
    {
        this.selectedSeats = selectedSeats;
    }

    public void setSelectedSectionId(String selectedSectionId)
    {
        this.selectedSectionId = selectedSectionId;
    }

    public void setSeqNo(String seqNo)
    {
        this.seqNo = seqNo;
    }

    public void setShowDate(String showDate)
    {
        this.showDate = showDate;
    }

    public void setShowTime(String showTime)
    {
        this.showTime = showTime;
    }

    public void setTp(String tp)
    {
        this.tp = tp;
    }
}
