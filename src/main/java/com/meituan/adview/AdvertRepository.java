/*
 * Loads the advert configuration and advert lists over HTTP, stores them in AdvertCache, and
 * answers from the cache while it is fresh. A config is reused for one hour after it was saved. An
 * advert list is reused for the config's play interval in hours, and without a cached config the
 * list is always fetched. Responses are JSON objects whose data member carries the payload. When
 * data is absent, null is returned and nothing is cached. dataLoaded is set true after a list is
 * fetched and cached, and false when a cached list is served.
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
public final class AdvertRepository {
    /**
     * There is one shared instance. The client and base URL from the first call stay in use for
     * every later caller.
     */
    private static AdvertRepository instance;
    private AdvertCache preferences;
    private HttpClient httpClient;
    private String baseUrl;
    private boolean dataLoaded;

    private AdvertRepository(Context context, HttpClient httpClient, String baseUrl) {
        this.httpClient = httpClient;
        this.baseUrl = baseUrl;
        preferences = AdvertCache.getInstance(context);
    }

    public static AdvertRepository getInstance(Context context, HttpClient httpClient, String baseUrl) {
        if (instance == null) {
            instance = new AdvertRepository(context, httpClient, baseUrl);
        }
        return instance;
    }

    /**
     * Each entry is parsed into an Advert and kept only if genContent accepts the raw object. The
     * filtered list is cached under the request URL even when it is empty.
     */
    private List<Advert> fetchAdverts(String url) throws IOException {
        HttpGet req = new HttpGet(url);
        HttpResponse resp = httpClient.execute(req);
        String result = EntityUtils.toString(resp.getEntity(), "UTF-8");

        JSONObject json = JSON.parseObject(result);
        if (json.containsKey("data")) {
            List<Advert> adverts = new ArrayList<Advert>();
            JSONArray array = json.getJSONArray("data");
            for (int i = 0, len = array.size(); i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                Advert advert = JSON.parseObject(object.toString(), Advert.class);
                if (advert != null && advert.genContent(object)) {
                    adverts.add(advert);
                }
            }
            preferences.saveAdverts(url, adverts);
            dataLoaded = true;
            return adverts;
        } else {
            return null;
        }
    }

    public final AdvertConfig fetchConfig() throws IOException {
        String url = baseUrl + "/v3/configs";
        long lastModified = preferences.getConfigLastModified();
        long offset = Clock2.now() - lastModified;
        // 3600000 ms is one hour. A config saved 30 minutes ago has an offset of 1,800,000 and is
        // served from the cache.
        boolean availableCache = preferences.getConfig() != null && (offset <= 3600000);

        if (availableCache) {
            return preferences.getConfig();
        } else {
            HttpGet req = new HttpGet(url);
            HttpResponse resp = httpClient.execute(req);
            String result = EntityUtils.toString(resp.getEntity(), "UTF-8");

            JSONObject json = JSON.parseObject(result);
            if (json.containsKey("data")) {
                AdvertConfig config = JSON.parseObject(json.getString("data"), AdvertConfig.class);
                // Saving the config also stamps the save time that the freshness check above
                // reads.
                saveConfig(config);
                return config;
            }
            return null;
        }
    }

    public final List<Advert> getAdverts(String cityId, String category, String version, String isnew,
                                         String app, String clienttp, String uuid,
                                         String devid, String uid) throws IOException {
        // Every argument is formatted in as given, and the full URL is the cache key. Each
        // distinct combination of city, category, user and device values is therefore cached
        // separately.
        String url = String.format(baseUrl + "/v3/adverts?cityid=%s" +
                "&category=%s&version=%s&new=%s&app=%s&clienttp=%s&uuid=%s&devid=%s&uid=%s",
                cityId, category, version, isnew, app, clienttp, uuid, devid, uid);

        AdvertConfig config = preferences.getConfig();
        boolean availableCache = false;
        if (config != null) {
            int playInterval = config.getPlayInterval();
            long lastModified = preferences.getAdvertsLastModified(url);
            long offset = Clock2.now() - lastModified;
            // With playInterval 2 the window is 7,200,000 ms. A list that was never saved has
            // lastModified 0, which falls outside any realistic window.
            availableCache = offset <= (playInterval * 3600 * 1000L);
        }

        if (availableCache) {
            dataLoaded = false;
            // Returns null if the stored entry was removed after an empty fetch.
            return preferences.getAdverts(url);
        } else {
            return fetchAdverts(url);
        }
    }

    public final void saveConfig(AdvertConfig config) {
        preferences.saveConfig(config);
    }

    public final boolean isDataLoaded() {
        return this.dataLoaded;
    }

}
