/*
 * Persists advert state in one private SharedPreferences file. It holds the cached configuration
 * and its save time, advert lists keyed by an MD5 of their request URL with a save time for each
 * URL, lists of closed advert ids, and the last close time. Values are stored as fastjson strings,
 * and timestamps come from Clock2. AdvertRepository compares these timestamps to decide whether
 * cached data is still fresh. Every write commits synchronously.
 */
package com.meituan.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.adview.bean.Advert;
import com.meituan.adview.bean.AdvertConfig;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.Strings;
public final class AdvertCache {
	/**
	 * There is one shared instance. The Context passed on the first call supplies the preferences,
	 * and contexts passed later are ignored.
	 */
	private static AdvertCache instance;
	private SharedPreferences preferences;

	private AdvertCache(Context context) {
		preferences = context.getSharedPreferences("advert",
				Context.MODE_PRIVATE);
	}

	public static AdvertCache getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertCache(context);
		}
		return instance;
	}

	/**
	 * 获取上次关闭广告的时间
	 * 
	 * @return 上次关闭广告的时间，没有记录则返回0
	 */
	public final long getLastCloseTime() {
		return preferences.getLong("last_close_time", 0);
	}

	/**
	 * Returns 0 for a URL that was never saved, so any freshness window looks expired.
	 */
	public final long getAdvertsLastModified(String url) {
		return preferences.getLong("adverts_last_modified" + Strings.md5(url),
				0);
	}

	/**
	 * The key is close_advertids + area + "_" + cityid, plus "_" + identify when identify is
	 * non-empty. For example, area all, city 10 and no identify give close_advertidsall_10.
	 * Returns null when nothing is stored under the key.
	 */
	public final List<Long> getCloseAdvertIds(String area, String cityid, String identify) {
		StringBuilder key = new StringBuilder();
		key.append("close_advertids").append(area).append("_").append(cityid);
		if (!TextUtils.isEmpty(identify)) {
			key.append("_").append(identify);
		}
		String json = preferences.getString(key.toString(), "");
		if (!TextUtils.isEmpty(json)) {
			return JSON.parseArray(json, Long.class);// 得到缓存的数组
		}
		return null;
	}

	public final void saveConfig(AdvertConfig config) {
		if (config != null) {
			String json = JSON.toJSONString(config);
			preferences.edit().putString("config", json)
					.putLong("config_last_modified", Clock2.now()).commit();
		}
	}

	/**
	 * Reads, modifies and writes back the same list that getCloseAdvertIds reads, appending one
	 * id. Duplicates are not checked, so closing the same advert twice stores its id twice.
	 */
	public final void addCloseAdvertId(String area, String cityid, String identify, Long id) {
		StringBuilder key = new StringBuilder();
		key.append("close_advertids").append(area).append("_").append(cityid);
		if (!TextUtils.isEmpty(identify)) {
			key.append("_").append(identify);
		}
		String json = preferences.getString(key.toString(), "");
		List<Long> array;
		if (TextUtils.isEmpty(json)) {
			array = new ArrayList<Long>();
		} else {
			array = JSON.parseArray(json, Long.class);
		}
		array.add(id);
		json = JSON.toJSONString(array);
		preferences.edit().putString(key.toString(), json).commit();
	}

	/**
	 * Replaces the whole stored list rather than merging into it. A null or empty list leaves the
	 * earlier entry in place.
	 */
	public final void saveCloseAdvertIds(String area, String cityid, String identify, List<Long> array) {
		if (array != null && !array.isEmpty()) {
			String ids = JSON.toJSONString(array);

			StringBuilder key = new StringBuilder();
			key.append("close_advertids").append(area).append("_").append(cityid);
			if (!TextUtils.isEmpty(identify)) {
				key.append("_").append(identify);
			}
			preferences.edit().putString(key.toString(), ids).commit();
		}
	}

	/**
	 * A null or empty list removes the cached entry, yet the save time is still refreshed. An
	 * empty result therefore also counts as fresh in the cache check. The two edits are committed
	 * separately.
	 */
	public final void saveAdverts(String url, List<Advert> adverts) {
		if (adverts != null && !adverts.isEmpty()) {
			String json = JSON.toJSONString(adverts);
			preferences.edit().putString(Strings.md5(url), json).commit();
		} else {
			preferences.edit().remove(Strings.md5(url)).commit();
		}
		preferences.edit()
				.putLong("adverts_last_modified" + Strings.md5(url),
						Clock2.now()).commit();
	}

	public final List<Advert> getAdverts(String url) {
		String json = preferences.getString(Strings.md5(url), "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseArray(json, Advert.class);
	}

	public final void saveLastCloseTime() {
		preferences.edit().putLong("last_close_time", Clock2.now()).commit();
	}

	public final long getConfigLastModified() {
		return preferences.getLong("config_last_modified", 0);
	}

	public final AdvertConfig getConfig() {
		String configJson = preferences.getString("config", "");
		if (TextUtils.isEmpty(configJson)) {
			return null;
		}
		return JSON.parseObject(configJson, AdvertConfig.class);
	}
}
