/*
 * Holds one station: an id, a name, two counts and the id of its line, with a no-argument
 * constructor, a full constructor and accessors for each field.
 */
package com.sankuai.meituan.model.dao;

public class Station  {

    private Long id;
    private String name;
    private Integer hourPoiCount;
    private Integer dayPoiCount;
	/**
	 * Unlike the wrapper fields, lineId is a primitive long, so it is 0 when unset and can never
	 * be null.
	 */
	private long lineId;

    public Station() {
    }

    /**
     * Arguments follow the field order, with lineId last.
     */
    public Station(Long id, String name, Integer hourPoiCount, Integer dayPoiCount, long lineId) {
        this.id = id;
        this.name = name;
        this.hourPoiCount = hourPoiCount;
        this.dayPoiCount = dayPoiCount;
		this.lineId = lineId;
		
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getHourPoiCount() {
        return hourPoiCount;
    }

    public void setHourPoiCount(Integer hourPoiCount) {
        this.hourPoiCount = hourPoiCount;
    }

    public Integer getDayPoiCount() {
        return dayPoiCount;
    }

    public void setDayPoiCount(Integer dayPoiCount) {
        this.dayPoiCount = dayPoiCount;
    }

	/**
	 * Returns 0 for an object built with the no-argument constructor and never set.
	 */
	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}

    

}
