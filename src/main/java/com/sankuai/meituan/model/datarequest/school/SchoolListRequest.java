/*
 * Fetches the list of schools for one city from the hotel API and caches it in the local School
 * table. A per-city timestamp in shared preferences records when the list was last stored.
 * isLocalValid accepts the cache only while rows for the city exist and that timestamp is under 30
 * days old. local() reads the cached rows, and store() writes fresh rows and refreshes the
 * timestamp together.
 */
package com.sankuai.meituan.model.datarequest.school;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.dao.SchoolDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

public class SchoolListRequest extends AiHotelRequestBase<List<School>> {
  static final String LAST_MODIFIED = "school_last_modified";
  static final String SCHOOL_LIST = "/hotel/%d/schools";
  // 30 days in milliseconds
  static final long VALIDITY = 2592000000L;
  private long cityId;

  public SchoolListRequest(long cityId) {
    this.cityId = cityId;
  }

  private String getUrl() {
    return String.format(this.apiProvider.get("hotel") + "/hotel/%d/schools", new Object[]{Long.valueOf(this.cityId)});
  }

  /**
   * Builds the per-city preference key; city id 10 gives "10_school_last_modified", so each city's
   * cache ages on its own.
   */
  private String makeKey(long id) {
    return String.format("%d_%s", new Object[]{Long.valueOf(id), "school_last_modified"});
  }

  @Override
  public Uri getDataUri() {
    return null;
  }

  @Override
  public HttpUriRequest getHttpUriRequest() {
    return new HttpGet(getUrl());
  }

  @Override
  public boolean isLocalValid() {
    // A city never stored reads as 0, so its age is the whole clock value and the check below
    // fails.
    long lastModified = this.preferences.getLong(makeKey(this.cityId), 0L);
    // Both must hold: at least one school row for this city, and fewer than 2592000000 ms since
    // the last store. Rows alone with a stale or absent timestamp still count as invalid.
    return (getDaoSession().getSchoolDao().queryBuilder().where(SchoolDao.Properties.CityId.eq(Long.valueOf(this.cityId)), new WhereCondition[0]).count() > 0L) && (Clock.currentTimeMillis() - lastModified < 2592000000L);
  }

  @Override
  protected List<School> local() {
    // Rows come back sorted by their Order column ascending, not by insertion.
    return getDaoSession().getSchoolDao().queryBuilder().where(SchoolDao.Properties.CityId.eq(Long.valueOf(this.cityId)), new WhereCondition[0]).orderAsc(new Property[]{SchoolDao.Properties.Order}).list();
  }

  @Override
  protected void store(List<School> schools) {
    // A null list changes nothing, so neither the rows nor the timestamp are touched. Otherwise
    // rows are upserted by key and only then is the timestamp reset to now.
    if (schools != null) {
      getDaoSession().getSchoolDao().insertOrReplaceInTx(schools);
      SharedPreferencesUtils.apply(this.preferences.edit().putLong(makeKey(this.cityId), Clock.currentTimeMillis()));
    }
  }
}
