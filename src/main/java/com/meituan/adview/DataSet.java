/*
 * Singleton that fetches the advert configuration and advert lists over HTTP and caches them
 * through AdvertCached, answering from the cache while it is still fresh. getConfig() treats a
 * cached config as valid for one hour; getAdvertList() formats the request URL, uses it as the
 * cache key, and treats the cached list as valid for the play interval, in hours, of the cached
 * config. Both network paths parse the body with fastjson and only accept a response containing a
 * "data" key. advertFromNet records where the last list came from and should be read right after
 * getAdvertList().
 */
package com.meituan.adview;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.adview.bean.Advert;
import com.meituan.adview.bean.AdvertConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class DataSet {
    /** 配置接口 */
    protected static final String CONFIG_URL = "/v3/configs";
    /** 广告列表接口 */
    protected static final String ADVERTS_URL = "/v3/adverts?cityid=%s&category=%s&version=%s&new=%s&app=%s&clienttp=%s&uuid=%s&devid=%s&uid=%s";

    /** 配置在本地有效缓存时间（单位：毫秒） */
    private static final long CONFIG_VALID = 60 * 60 * 1000;

    /** 广告是否从网络拉取 */
    private boolean advertFromNet;

    /** 基础域名 */
    private String basicUrl;

    /** 网络请求客户端 */
    @SuppressWarnings("deprecation")
    private HttpClient httpClient;

    /** 数据缓存 */
    private AdvertCached cached;

    private static DataSet instance;

    @SuppressWarnings("deprecation")
    public static DataSet getInstance(Context context, HttpClient httpClient, String baseUrl) {
        // The first call fixes the HttpClient and base URL for the process; arguments of later
        // calls are ignored, and creation is not synchronized.
        if(instance == null) {
            instance = new DataSet(context, httpClient, baseUrl);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private DataSet(Context context, HttpClient httpClient, String basicUrl) {
        this.httpClient = httpClient;
        this.basicUrl = basicUrl;
        this.cached = AdvertCached.getInstance(context);
    }

    /**
     * 获取广告配置
     * @return
     * @throws Exception
     */
    public AdvertConfig getConfig() throws Exception {
        String url = basicUrl + CONFIG_URL;
        // The config URL is built even when the local copy is used.
        return isConfigLocalValid() ? getConfigFromLocal() : getConfigFromNet(url);
    }

    /** 从网络获取配置对象 */
    protected AdvertConfig getConfigFromNet(String url) throws IOException {
        AdvertConfig advertConfig = null;
        HttpGet get = new HttpGet(url);
        HttpResponse httpResponse = httpClient.execute(get);
        String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        JSONObject jObj = JSON.parseObject(result);
        // A body without "data" yields null and leaves the stored config untouched.
        if(jObj.containsKey("data")) {
            result = jObj.getString("data");
            advertConfig = JSON.parseObject(result, AdvertConfig.class);
            storeConfig(advertConfig);
        }
        return advertConfig;
    }

    /** 判断本地配置是否有效 */
    protected boolean isConfigLocalValid() {
        long lastModified = cached.getConfigLastModified();
        long currentTime = Clock.currentTimeMillis();
        AdvertConfig advertConfig = getConfigFromLocal();
        // Valid only when a config is stored and was modified at most 3,600,000 ms ago, e.g. 59
        // minutes ago is local and 61 minutes ago goes to the network.
        return advertConfig != null && (currentTime - lastModified <= CONFIG_VALID);
    }

    /** 从本地获取配置对象 */
    protected AdvertConfig getConfigFromLocal() {
        return cached.getConfig();
    }

    /** 存储配置对象 */
    public void storeConfig(AdvertConfig config) {
        cached.saveConfig(config);
    }

    /**
     * 获取广告列表
     * @param cityId 城市ID
     * @param category 展示页面（可选）
     * @param version 客户端版本（可选）
     * @param isNew 用户类型 （可选，1：新客，0：老客）
     * @param app 应用名称（可选）
     * @param clienttp 设备类型（可选）
     * @param uuid 设备标识（可选）
     * @param devid 设备ID（可选）
     * @param uid 用户ID（可选）
     * @return
     * @throws IOException
     */
    public List<Advert> getAdvertList(final String cityId, final String category, final String version, final String isNew, final String app, final String clienttp, final String uuid, final String devid, final String uid) throws IOException {
        // The formatted URL doubles as the cache key, so any differing parameter gives a separate
        // cache entry.
        String url = String.format(basicUrl + ADVERTS_URL, cityId, category, version, isNew, app, clienttp, uuid, devid, uid);
        return isAdvertsLocalValid(url) ? getAdvertListFromLocal(url) : getAdvertListFromNet(url);
    }

    /**
     * 广告是否从网络拉取，在getAdvertList后调用
     * @return
     */
    public boolean isAdvertFromNet() {
        return advertFromNet;
    }

    /** 从网络获取广告列表 */
    protected List<Advert> getAdvertListFromNet(String requestUrl) throws IOException {
        List<Advert> advertsList = null;
        HttpGet get = new HttpGet(requestUrl);
        HttpResponse httpResponse = httpClient.execute(get);
        String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        JSONObject jObj = JSON.parseObject(result);
        if(jObj.containsKey("data")) {
            advertsList = new ArrayList<Advert>();
            JSONArray array = jObj.getJSONArray("data");
            for(int i = 0, len = array.size(); i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Advert advert = JSON.parseObject(jsonObject.toString(), Advert.class);
                // Entries are kept only when they parse to a non-null Advert and genContent()
                // accepts the raw JSON object.
                if(advert != null && advert.genContent(jsonObject)) {
                    advertsList.add(advert);
                }
            }
            // Stored even when empty, and advertFromNet is set only here; a response without
            // "data" returns null and leaves the flag as it was.
            storeAdvertList(requestUrl, advertsList);
            advertFromNet = true;
        }
        return advertsList;
    }

    /** 从本地获取广告列表 */
    protected List<Advert> getAdvertListFromLocal(String requestUrl) {
        // Cleared before reading, so a cache hit always reports a local source.
        advertFromNet = false;
        return cached.getAdvertList(requestUrl);
    }

    /** 存储广告列表 */
    protected void storeAdvertList(String requestUrl, List<Advert> advertsList) {
        cached.saveAdvertList(requestUrl, advertsList);
    }

    /** 判断广告本地是否有效 */
    protected boolean isAdvertsLocalValid(String requestUrl) {
        AdvertConfig config = cached.getConfig();
        if(config != null) {
            int adPlayInterval = config.getPlayInterval();
            long advertLastModified = cached.getAdvertsLastModified(requestUrl);
            long currentTime = Clock.currentTimeMillis();
            // The window comes from the cached config, e.g. a play interval of 3 hours allows
            // lists up to 10,800,000 ms old; with no cached config this returns false and the list
            // is fetched from the network.
            return currentTime - advertLastModified <= (adPlayInterval * 60 * 60 * 1000L);
        }
        return false;
    }

}
