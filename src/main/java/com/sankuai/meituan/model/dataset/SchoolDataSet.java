/*
 * Caches each city's school list from the network in the local database. A shared-preferences
 * timestamp per city records the last successful fetch, and the cached list counts as valid only
 * while rows for that city exist and that timestamp is under 24 hours old. The validity check, the
 * local query and the store step all recover the city id from the request URL rather than
 * receiving it directly. Single-school operations throw UnsupportedOperationException, and list
 * changes and status changes are both announced on one fixed "schools" URI.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.dao.SchoolDao;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SchoolDataSet extends DataSet<School> {

	static final String LAST_MODIFIED = "school_last_modified";

	static final String METHOD_LIST = "/hotel/%d/schools";

	private static final String PATH = "schools";

	/**
	 * 缓存有效期
	 */
	private static final long VALIDITY = 24 * 60 * 60 * 1000L;

	private final SharedPreferences preferences;

	public SchoolDataSet(Context context, HttpClient httpClient,
			DaoSession daoSession, MessageCenter messageCenter, Gson gson,
			String baseUrl) {
		super(httpClient, daoSession, messageCenter, gson, baseUrl);
		this.preferences = SharedPreferencesUtils
				.getDataSharedPreferences(context);
	}

	/**
	 * Builds one preference key per city, e.g. city 42 gives "42_school_last_modified", so each
	 * city's fetch time expires independently.
	 */
	private String makeKey(long cityId) {
		return String.format("%d_%s", Long.valueOf(cityId), LAST_MODIFIED);
	}

	@Override
	protected School getFromLocal(long id) {
		return daoSession.getSchoolDao().load(Long.valueOf(id));
	}

	@Override
	protected School getFromNet(long id, ContentObserver observer) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected Type getListType() {
		return new TypeToken<List<School>>() {
		}.getType();
	}

	@Override
	protected Type getType() {
		return School.class;
	}

	@Override
	protected boolean isLocalValid(Request request) {
		BasicGetRequest basicGetRequest = (BasicGetRequest) request;
		long cityId = this.parseCityId(basicGetRequest.genFullUrl());
		// A missing key yields 0, which makes the age enormous, so a city never fetched is always
		// treated as stale.
		long last = preferences.getLong(makeKey(cityId), 0);
		// Both rows for this city and a fresh timestamp are required.
		return daoSession.getSchoolDao().queryBuilder()
				.where(SchoolDao.Properties.CityId.eq(Long.valueOf(cityId)))
				.count() > 0
				&& Clock.currentTimeMillis() - last < VALIDITY;
	}

	public List<School> list(long cityId, DataSet.Origin origin,
			ContentObserver observer) throws IOException {
		// The city id is embedded in the path so that parseCityId can read it back later from the
		// same URL.
		return this.list(new BasicGetRequest(this.baseUrl
				+ String.format("/hotel/%d/schools", Long.valueOf(cityId))),
				origin, observer);
	}

	@Override
	protected List<School> listFromLocal(Request request) {
		BasicGetRequest basicGetRequest = (BasicGetRequest) request;
		long cityId = this.parseCityId(basicGetRequest.genFullUrl());
		// Results come back sorted by the Order column ascending, not in insertion order.
		return daoSession.getSchoolDao().queryBuilder()
				.where(SchoolDao.Properties.CityId.eq(Long.valueOf(cityId)))
				.orderAsc(SchoolDao.Properties.Order).list();
	}

	@Override
	protected void notify(School model, ContentObserver observer) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void notify(Request request, List<School> models,
			ContentObserver observer) {
		// The URI carries no city id, so observers of "schools" are notified for a change in any
		// city.
		messageCenter.notifyChange(
				MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
				observer);

	}

	@Override
	protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent statusChangeEvent) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent status) {
		messageCenter.notifyStatusChange(
				MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
				status);
	}

	protected long parseCityId(String url) {
		Uri uri = Uri.parse(url);
		// Takes the fourth path segment. For example, if the base URL's path is /a/b, then
		// /a/b/hotel/42/schools splits into a, b, hotel, 42, schools, and index 3 gives 42. A
		// non-numeric segment throws NumberFormatException.
		return Long.valueOf(uri.getPathSegments().get(3)).longValue();
	}

	@Override
	protected void store(School model) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void store(Request request, List<School> models) {
		BasicGetRequest basicGetRequest = (BasicGetRequest) request;
		String url = basicGetRequest.genFullUrl();
		long cityId = this.parseCityId(url);

		// An empty or null response writes nothing and leaves the timestamp alone, so the next
		// isLocalValid still fails and triggers another fetch.
		if (!CollectionUtils.isEmpty(models)) {
			// Rows are inserted or replaced by primary key in one transaction, before the fetch
			// time is recorded.
			daoSession.getSchoolDao().insertOrReplaceInTx(models);
			SharedPreferencesUtils.apply(preferences
					.edit()
					.putLong(makeKey(cityId),
							Clock.currentTimeMillis()));
		}
	}

}
