/*
 * Chooses which splash to show from a list kept as JSON in the injected preferences, and keeps
 * each splash image in a file cache. getSplashes loads the list lazily, and setSplashes replaces
 * it both in memory and in storage. getShowSplash returns the first splash that passes the
 * time-window and city rules and whose image is already cached, while downloadImages fetches any
 * missing images over HTTP. The city rule reads the current city from CityStore.
 */
package com.sankuai.hotel.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.common.net.Cache;
import com.sankuai.common.net.impl.BitmapConvertor;
import com.sankuai.common.net.impl.FileCache;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.datarequest.Splash;
import com.sankuai.model.GsonProvider;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;

public class SplashController {

    private static final String PREF_SPLASHES = "splashes";

    private final Context context;

    private final HttpClient httpClient;

    private final SharedPreferences preferences;

    /**
     * Loaded on first access and then reused by this instance; setSplashes keeps it in step with
     * storage.
     */
    private List<Splash> splashes;

    private final GsonProvider gsonProvider = AiHotelGsonProvider.getInstance();

    private final CityStore cityController;

    @Inject
    public SplashController(Context context, @Named("default") HttpClient httpClient,
            @Named("status") SharedPreferences preferences, CityStore controller) {
        this.context = context;
        this.httpClient = httpClient;
        this.preferences = preferences;
        this.cityController = controller;
    }

    public List<Splash> getSplashes() {
        if (splashes == null) {
            String json = preferences.getString(PREF_SPLASHES, null);
            if (json == null) {
                // When nothing is stored this is an empty immutable list, so getShowSplash returns
                // null and downloadImages does nothing.
                splashes = Collections.emptyList();
            } else {
                splashes = gsonProvider.get().fromJson(json, new TypeToken<List<Splash>>() {
                    /* no op */
                }.getType());
            }
        }
        return splashes;
    }

    public void setSplashes(List<Splash> splashes) {
        this.splashes = splashes;
        SharedPreferences.Editor editor = preferences.edit();
        final String json = gsonProvider.get().toJson(splashes);
        editor.putString(PREF_SPLASHES, json);
        SharedPreferencesUtils.apply(editor);
    }

    public Splash getShowSplash() {
        for (Splash splash : getSplashes()) {
            // Order matters: the first valid splash with a cached image wins, and a splash whose
            // image is not cached is skipped rather than fetched here.
            if (isSplashValid(splash) && hasCache(splash)) {
                return splash;
            }
        }
        return null;
    }

    public boolean isSplashValid(Splash splash) {
        final long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive, so a splash is not shown at exactly its start time or its end
        // time.
        final boolean isDateOK = currentTime > splash.getStartTime() && currentTime < splash.getEndTime();
        final boolean shouldCityShow = shouldCityShowSplash(splash);
        return !isDateOK || !shouldCityShow ? false : true;
    }

    private long getCityId() {
        long cityId = -1;
        if (cityController.getCity() != null) {
            cityId = cityController.getCity().getId();
        }

        return cityId;
    }

    private boolean shouldCityShowSplash(Splash splash) {
        boolean shouldShow = true;
        final String strCityList = splash.getCity();
        // A city value of "0" means every city. Any other value is a pipe-separated id list such
        // as "1|10|42", and the splash is shown only when the current city id is in that list.
        if ("0".equals(strCityList)) {
            shouldShow = true;
        } else {
            // With no stored city, getCityId returns -1, so a city-restricted splash is never
            // shown.
            if (getCityId() > 0) {
                final String[] listCityId = strCityList.split("\\|");

                shouldShow = false;
                for (String cityId : listCityId) {
                    if (Long.valueOf(cityId).longValue() == getCityId()) {
                        shouldShow = true;
                        break;
                    }
                }
            } else {
                shouldShow = false;
            }
        }

        return shouldShow;
    }

    private boolean hasCache(Splash splash) {
        final Cache cache = new FileCache(context);
        cache.setKey(splash.getImageUrl());
        return cache.hasCache();
    }

    public Bitmap getSplashBitmap(Splash splash) {
        Bitmap bitmap = null;
        final Cache cache = new FileCache(context);
        cache.setKey(splash.getImageUrl());
        if (cache.hasCache()) {
            final BitmapConvertor convertor = new BitmapConvertor();
            try {
                // Any failure while reading or converting the cached data is swallowed and leaves
                // the result null.
                bitmap = convertor.convert(cache.get());
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    public void downloadImages() {
        for (Splash splash : getSplashes()) {
            final Cache cache = new FileCache(context);
            cache.setKey(splash.getImageUrl());
            if (!cache.hasCache()) {
                try {
                    // The request runs on the calling thread, and the handler streams the response
                    // body straight into the cache.
                    httpClient.execute(new HttpGet(splash.getImageUrl()), new ResponseHandler<Void>() {
                        @Override
                        public Void
                                handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
                            final int status = response.getStatusLine().getStatusCode();
                            // A non-2xx status throws ClientProtocolException, which is an
                            // IOException, so it reaches the catch below just as a network error
                            // does.
                            if (status < 200 || status >= 300) {
                                throw new ClientProtocolException("Unexpected status " + status);
                            }
                            cache.save(response.getEntity().getContent());
                            return null;
                        }
                    });
                } catch (IOException e) {
                    // Removes whatever is stored under this key, so the failed download is not
                    // later treated as a cached image by getShowSplash.
                    cache.removeCache();
                }
            }
        }
    }
}
