/*
 * A process-wide singleton that stores advert data in a private SharedPreferences file named
 * "advert", writing values as fastjson strings. It keeps four kinds of entries: the AdvertConfig
 * with its save time; advert lists keyed by a hash of a wapIndex, each with its own last-modified
 * time; closed-advert id lists keyed by type, city and an optional date; and a last-close time.
 * Every write commits at once. AdView.success reads getConfig for its default loop interval.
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

/**
 * 广告数据缓存
 * 
 */
public class AdvertCached {
    
    private static final String KEY_LAST_CLOSE_TIME = "last_close_time";
    private static final String KEY_CONFIG_LAST_MODIFIED = "config_last_modified";
    private static final String KEY_ADVERTS_LAST_MODIFIED = "adverts_last_modified";
    /**
     * No separator follows the prefix: advertType "a", cityId "1" and date "d" give the key
     * close_advertidsa_1_d, or close_advertidsa_1 without a date.
     */
    private static final String KEY_CLOSED_IDS = "close_advertids";
    private static final String KEY_CONFIG = "config";
    
    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static AdvertCached cached;
    private SharedPreferences preferences;
    
    public static AdvertCached getInstance(Context context) {
        if (cached == null) {
            cached = new AdvertCached(context);
        }
        return cached;
    }
    
    private AdvertCached(Context context) {
        // MODE_PRIVATE keeps the file to this app. All entries share this one file, which is why
        // clear wipes them all together.
        this.preferences = context.getSharedPreferences("advert",
                Context.MODE_PRIVATE);
    }
    
    /**
     * 保存广告配置
     * 
     * @param config
     */
    public void saveConfig(AdvertConfig config) {
        // A null config is ignored, and its timestamp is left unchanged.
        if (config != null) {
            String configStr = JSON.toJSONString(config);
            preferences
                    .edit()
                    .putString(KEY_CONFIG, configStr)
                    .putLong(KEY_CONFIG_LAST_MODIFIED, Clock.currentTimeMillis())
                    .commit();
        }
    }
    
    
    /**
     * 设置关闭的广告id
     * 
     * @param advertIds
     */
    public void setClosedAdvertIds(String advertType, String cityId, String date,
            List<Long> advertIds) {
        // A null or empty list leaves any stored entry untouched; otherwise the whole stored list
        // for the key is replaced.
        if(advertIds != null && !advertIds.isEmpty()){
            String advertIdsStr = JSON.toJSONString(advertIds);
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(KEY_CLOSED_IDS).append(advertType).append("_")
                    .append(cityId);
            if (!TextUtils.isEmpty(date)) {
                keyBuilder.append("_").append(date);
            }
            preferences.edit().putString(keyBuilder.toString(), advertIdsStr)
                    .commit();
        }
        
        
    }
    
    public void addClosedAdvertId(String wapIndex, String cityId, String date,
            Long advertId) {
        // Reads, appends and writes back under the same key scheme as setClosedAdvertIds.
        // Duplicate ids are not filtered out.
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(KEY_CLOSED_IDS).append(wapIndex).append("_")
                .append(cityId);
        if (!TextUtils.isEmpty(date)) {
            keyBuilder.append("_").append(date);
        }
        String closedIdsStr = preferences.getString(keyBuilder.toString(), "");
        List<Long> closedIds = null;
        if (!TextUtils.isEmpty(closedIdsStr)) {
            closedIds = JSON.parseArray(closedIdsStr, Long.class);
        } else {
            closedIds = new ArrayList<Long>();
        }
        closedIds.add(advertId);
        String advertIdsStr = JSON.toJSONString(closedIds);
        preferences.edit().putString(keyBuilder.toString(), advertIdsStr)
                .commit();
    }
    
    /**
     * 获取关闭的广告id
     * 
     * @param advertType
     * @return
     */
    public List<Long> getClosedAdvertIds(String advertType, String cityId,
            String date) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(KEY_CLOSED_IDS).append(advertType).append("_")
                .append(cityId);
        if (!TextUtils.isEmpty(date)) {
            keyBuilder.append("_").append(date);
        }
        
        String closedIdsStr = preferences.getString(keyBuilder.toString(), "");
        List<Long> closedIds = null;
        // Returns null, not an empty list, when nothing is stored; AdUtils.idIsInList treats a
        // null list as containing nothing.
        if (!TextUtils.isEmpty(closedIdsStr)) {
            closedIds = JSON.parseArray(closedIdsStr, Long.class);
        }
        return closedIds;
    }
    
    /**
     * 获取上次的关闭的广告时间
     * 
     * @return
     */
    public long getLastCloseTime() {
        // Returns 0 if no close has been recorded.
        return preferences.getLong(KEY_LAST_CLOSE_TIME, 0);
    }
    
    /**
     * 将当前时间保存为上次关闭时间
     */
    public void setLastCloseTime() {
        preferences.edit()
                .putLong(KEY_LAST_CLOSE_TIME, Clock.currentTimeMillis())
                .commit();
    }
    
    /**
     * 获取广告配置的最后修改时间
     * 
     * @return
     */
    public long getConfigLastModified() {
        return preferences.getLong(KEY_CONFIG_LAST_MODIFIED, 0);
    }
    
    public AdvertConfig getConfig() {
        String configStr = preferences.getString(KEY_CONFIG, "");
        // Returns null when no config has been saved.
        return TextUtils.isEmpty(configStr) ? null : JSON.parseObject(
                configStr, AdvertConfig.class);
    }
    
    /**
     * 保存请求的广告列表
     * 
     * @param wapIndex
     * @param adverts
     */
    public void saveAdvertList(String wapIndex, List<Advert> adverts) {
        // An empty or null list removes the cached list but still stamps a new time below, so an
        // empty result still counts as a fresh fetch.
        if (adverts == null || adverts.isEmpty()) {
            preferences.edit().remove(makeKey(wapIndex)).commit();
        } else {
            String advertListStr = JSON.toJSONString(adverts);
            preferences.edit().putString(makeKey(wapIndex), advertListStr)
                    .commit();
        }
        // The timestamp key is the fixed prefix followed by the same hashed key that is used for
        // the list.
        preferences.edit()
                .putLong(KEY_ADVERTS_LAST_MODIFIED + makeKey(wapIndex),
                        Clock.currentTimeMillis()).commit();
    }
    
    /**
     * 获取广告缓存的最后修改时间
     * 
     * @param wapIndex
     * @return
     */
    public long getAdvertsLastModified(String wapIndex) {
        return preferences.getLong(KEY_ADVERTS_LAST_MODIFIED
                + makeKey(wapIndex), 0);
    }
    
    /**
     * 为url生成key
     * 
     * @param urlText
     * @return
     */
    private String makeKey(String urlText) {
        // Lists are stored under Strings.md5 of the wapIndex, not the raw text. The same key is
        // also used inside the timestamp keys.
        return Strings.md5(urlText);
    }
    
    /**
     * 获取保存的请求广告列表
     * 
     * @param wapIndex
     * @return
     */
    public List<Advert> getAdvertList(String wapIndex) {
        String advertListStr = preferences
                .getString(makeKey(wapIndex), "");
        // Returns null when nothing is cached for this wapIndex.
        return TextUtils.isEmpty(advertListStr) ? null : JSON.parseArray(
                advertListStr, Advert.class);
    }
    
    /**
     * 清空当前sp的缓存
     */
    public void clear() {
        // Removes every entry in the file, including the config, closed ids and all timestamps.
        preferences.edit().clear().commit();
    }
}
