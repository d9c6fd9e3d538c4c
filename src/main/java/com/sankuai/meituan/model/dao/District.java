package com.sankuai.meituan.model.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;
import com.google.gson.annotations.SerializedName;

/**
 * District entity with a to-one parent and to-many children relationship.
 */
public class District {

    private Long id;
    private String name;
    @SerializedName("city")
    private Long cityId;
    @SerializedName("district")
    private Long parentId;
    private Integer type;
    private Integer hourPoiCount;
    private Integer dayPoiCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DistrictDao myDao;

    private District parent;
    /**
     * This is the parentId that parent was loaded for; getParent reloads whenever it differs from
     * parentId.
     */
    private Long parent__resolvedKey;

    /**
     * Null means not yet loaded or reset; the next getChildren call queries again.
     */
    private List<District> children;

    public District() {
    }

    public District(Long id) {
        this.id = id;
    }

    public District(Long id, String name, Long cityId, Long parentId, Integer type, Integer hourPoiCount, Integer dayPoiCount) {
        this.id = id;
        this.name = name;
        this.cityId = cityId;
        this.parentId = parentId;
        this.type = type;
        this.hourPoiCount = hourPoiCount;
        this.dayPoiCount = dayPoiCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getDistrictDao() : null;
    }

    /**
     * Convenient call for {@link unnamed.adb#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getCityId() {
        return cityId;
    }

    public Integer getDayPoiCount() {
        return dayPoiCount;
    }

    public Integer getHourPoiCount() {
        return hourPoiCount;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** To-one relationship, resolved on first access. */
    public District getParent() {
        // A load happens when nothing was resolved or parentId changed since. For example, after
        // resolving for 5, setParentId(7) loads 7. With a null parentId the resolved key stays
        // null, so every call reloads.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Whatever load returns is cached for this parentId until parentId changes.
            parent = daoSession.getDistrictDao().load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public Long getParentId() {
        return parentId;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Convenient call for {@link unnamed.adb#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        // synchronized with getChildren, so a reset cannot interleave with the lazy load.
        children = null;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setDayPoiCount(Integer dayPoiCount) {
        this.dayPoiCount = dayPoiCount;
    }

    public void setHourPoiCount(Integer hourPoiCount) {
        this.hourPoiCount = hourPoiCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-one relationship, set a new value. */
    public void setParent(District parent) {
        this.parent = parent;
        // This marks parentId as resolved, so getParent returns this object without a query; null
        // clears both.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /**
     * parent is left as is; the next getParent sees the mismatch with the resolved key and
     * reloads.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Convenient call for {@link unnamed.adb#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<District> getChildren() {
        // The result is cached until resetChildren, so later database changes are not seen before
        // then.
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            children = daoSession.getDistrictDao()._queryDistrict_Children(id);
        }
        return children;
    }
}
