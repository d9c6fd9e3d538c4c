/*
 * Fetches splash images from a config endpoint and caches each response as a JSON blob. Entries
 * are keyed by the MD5 of the full request URL and stamped with the store time. getSplash serves
 * the cached entry when it is under 24 hours old and otherwise fetches, returning the image with
 * the highest id. Ids passed to setIds are kept as a comma-separated preference string and sent as
 * the "b" parameter, so a change to that list changes the URL and therefore the cache key.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.SplashCached;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.client.HttpClient;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SplashDataSet {

	private static final String PREFERENCE_LAST_MODIFIED = "splash_last_modified";

	private static final String PREFERENCE_LOCAL_IDS = "splash_ids";

	protected static final String URL = "http://config.mobile.example/api/v1/loading/check.json?platform=%s&app_name=%s&app_version=%s&resolution=%s&city_id=%d&b=%s";

	/**
	 * 缓存有效期
	 */
	private static final long VALIDITY = 24 * 60 * 60 * 1000L;

	protected final DaoSession daoSession;

	protected final MessageCenter messageCenter;

	private final SharedPreferences preferences;

	protected final HttpClient httpClient;

	protected final Gson gson;

	public SplashDataSet(Context context, HttpClient httpClient,
			DaoSession daoSession, MessageCenter messageCenter, Gson gson) {
		this.httpClient = httpClient;
		this.daoSession = daoSession;
		this.messageCenter = messageCenter;
		this.gson = gson;
		this.preferences = SharedPreferencesUtils
				.getDataSharedPreferences(context);
	}

	protected SplashImage getFromLocal(String url) {
		SplashImage splashImage = null;
		// Because the key hashes the whole URL, any change to app version, resolution, city or the
		// stored ids misses the cache.
		SplashCached cached = daoSession.getSplashCachedDao().load(
				this.makeKey(url));
		if (cached != null) {
			// Decodes with the platform default charset, which matches the getBytes() call used in
			// store.
			List<SplashImage> list = gson.fromJson(new String(cached.getData()),
					this.getListType());
			splashImage = this.getMaxSplash(list);
		}

		return splashImage;
	}

	public List<SplashImage> getFromLocal() {
		List<SplashImage> list = new ArrayList<SplashImage>();
		List<SplashCached> cacheds = daoSession.getSplashCachedDao()
				.loadAll();
		// Merges the lists of every cached entry regardless of URL, so an image present in several
		// entries appears several times.
		for (SplashCached cached : cacheds) {
			if (cached != null) {
				list.addAll((List<SplashImage>) gson.fromJson(new String(cached
						.getData()), this.getListType()));
			}
		}
		// newest (highest id) first
		Collections.sort(list, new Comparator<SplashImage>() {
			// Sorts by id descending, e.g. ids 3, 7, 5 become 7, 5, 3.
			public int compare(SplashImage arg0, SplashImage arg1) {
				int id0 = arg0.getId();
				int id1 = arg1.getId();
				if (id0 < id1) {
					return 1;
				}
				return id0 == id1 ? 0 : -1;
			}
		});
		return list;
	}

	protected SplashImage getFromNet(String url) throws IOException {
		BasicGetRequest request = new BasicGetRequest(url);
		List<SplashImage> list = (List<SplashImage>) this.httpClient.execute(
				request.getHttpUriRequest(), new ResponseConvertor(this
						.getListType(), this.gson));
		SplashImage splashImage = null;
		// A null or empty response is neither stored nor cached, so the method returns null and
		// the next call fetches again.
		if (!CollectionUtils.isEmpty(list)) {
			this.store(request, list);
			splashImage = this.getMaxSplash(list);
		}
		return splashImage;
	}

	protected String getId() {
		return preferences.getString(PREFERENCE_LOCAL_IDS, "");
	}

	protected Type getListType() {
		return new TypeToken<List<SplashImage>>() {
		}.getType();
	}

	protected SplashImage getMaxSplash(List<SplashImage> splashmages) {
		SplashImage maxSplash = null;
		if (CollectionUtils.isEmpty(splashmages)) {
			return null;
		}

		// Ties keep the earliest element because the test is strict, e.g. ids 2, 5, 5 return the
		// first 5.
		int maxId = splashmages.get(0).getId();
		maxSplash = splashmages.get(0);
		for (SplashImage splashImage : splashmages) {
			if (splashImage.getId() > maxId) {
				maxId = splashImage.getId();
				maxSplash = splashImage;
			}
		}
		return maxSplash;
	}

	public SplashImage getSplash(String appName, String appVersion,
			String resolution, int cityId) throws IOException {
		String id = getId();
		// When no ids have been recorded, "b" is sent as an empty value.
		String url = String.format(URL, "android", appName, appVersion,
				resolution, Integer.valueOf(cityId), id);

		// The String overload is chosen here, which checks both presence and age.
		if (!this.isLocalValid(url)) {
			return getFromNet(url);
		}
		return getFromLocal(url);
	}

	protected boolean isLocalValid(Request request) {

		BasicGetRequest basicGetRequest = (BasicGetRequest) request;
		String url = basicGetRequest.genFullUrl();
		// Unlike the String overload, this only checks that an entry exists and ignores its age.
		return daoSession.getSplashCachedDao().load(this.makeKey(url)) != null;
	}

	protected boolean isLocalValid(String url) {
		SplashCached cached = daoSession.getSplashCachedDao().load(
				this.makeKey(url));
		return cached != null
				&& Clock.currentTimeMillis() - cached.getLastModified() < 24 * 60 * 60 * 1000L;
	}

	String makeKey(String url) {
		return Strings.md5(url);
	}

	public void setIds(String id) {
		String ids = getId();
		// The first id is written as is. Later ids are split out, appended only if absent, and
		// rejoined, e.g. "3,5" plus "7" gives "3,5,7" and "3,5" plus "5" stays "3,5".
		if (TextUtils.isEmpty(ids)) {
			SharedPreferencesUtils.apply(preferences.edit().putString(
					PREFERENCE_LOCAL_IDS, id));
		} else {
			List<String> idList = new ArrayList<String>(Arrays.asList(ids
					.split(",")));
			if (!idList.contains(id)) {
				idList.add(id);
			}
			SharedPreferencesUtils.apply(preferences.edit().putString(
					PREFERENCE_LOCAL_IDS, Strings.join(",", idList)));
		}

	}

	protected void store(Request request, List<SplashImage> splashImages) {
		BasicGetRequest basicGetRequest = (BasicGetRequest) request;
		String url = basicGetRequest.genFullUrl();
		// insertOrReplace overwrites any entry with the same URL hash, replacing its data and
		// refreshing its timestamp.
		SplashCached cached = new SplashCached(this.makeKey(url));
		cached.setData(gson.toJson(splashImages).getBytes());
		cached.setLastModified(Clock.currentTimeMillis());
		daoSession.getSplashCachedDao().insertOrReplace(cached);
	}

}
