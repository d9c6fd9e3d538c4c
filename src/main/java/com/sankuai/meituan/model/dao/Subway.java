package com.sankuai.meituan.model.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Row of table subway, keyed by lineId. Its stations are loaded lazily through the DaoSession.
 */
public class Subway {

    private Long cityId;
    private String name;
    private Long lineId;
    private Integer hourPoiCount;
    private Integer dayPoiCount;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient SubwayDao myDao;
    /**
     * Cached result of getStations, where null means not loaded yet or reset.
     */
    private List<Station> stations;

    public Subway() {
    }

    public Subway(Long lineId) {
        this.lineId = lineId;
    }

    public Subway(Long cityId, String name, Long lineId, Integer hourPoiCount, Integer dayPoiCount) {
        this.cityId = cityId;
        this.name = name;
        this.lineId = lineId;
        this.hourPoiCount = hourPoiCount;
        this.dayPoiCount = dayPoiCount;
    }

    /** Called by SubwayDao when the entity is attached. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getSubwayDao() : null;
    }

    /** Convenient call for {@link adb#delete(Object)} */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Integer getDayPoiCount() {
        return dayPoiCount;
    }

    public void setDayPoiCount(Integer dayPoiCount) {
        this.dayPoiCount = dayPoiCount;
    }

    public Integer getHourPoiCount() {
        return hourPoiCount;
    }

    public void setHourPoiCount(Integer hourPoiCount) {
        this.hourPoiCount = hourPoiCount;
    }

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Station> getStations() {
        // lineId must be non-null here, because it is unboxed to the long parameter of
        // _querySubway_Stations and would throw NullPointerException. The list stays cached until
        // resetStations, so later changes to station rows are not seen.
        if (stations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StationDao targetDao = daoSession.getStationDao();
            List<Station> stationsNew = targetDao._querySubway_Stations(lineId);
            synchronized (this) {
                if (stations == null) {
                    stations = stationsNew;
                }
            }
        }
        return stations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetStations() {
        stations = null;
    }

    /** Convenient call for {@link adb#refresh(Object)} */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link adb#update(Object)} */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
