/*
 * Builds a GET request for the list of splash-screen entries and opts out of local storage: local
 * returns null, store does nothing and isLocalValid reports false, so results are neither read
 * from nor saved to a local cache.
 */
package com.sankuai.meituan.model.datarequest;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * <p>启动页数据请求类</p>
 */
public class SplashListRequest extends AiHotelRequestBase<List<Splash>> {

    /**
     * 获取启动页数据的相对路径
     */
    public static final String SPLASH_IMAGE_URI = "/v1/loading/check.json?platform=%s&app_name=%s&app_version=%s&resolution=%s&city_id=%d";

    /**
     * The request inputs are fixed at construction, so each new screen size or city needs a new
     * request object.
     */
    private final long cityId;
    private final String appVersion;
    private final int width;
    private final int height;

    public SplashListRequest(long cityId, String appVersion, int width, int height) {
        this.cityId = cityId;
        this.appVersion = appVersion;
        this.width = width;
        this.height = height;
    }

    /**
     * 不使用本地缓存
     * @throws IOException
     */
    @Override
    protected List<Splash> local() throws IOException {
        return null;
    }

    @Override
    protected void store(List<Splash> data) {

    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        // The base address comes from the provider's "config" entry. For width 720, height 1280
        // and cityId 0, the appended path ends with resolution=720*1280&city_id=-1000.
        String scheme = apiProvider.get("config");
        StringBuilder sb = new StringBuilder().append(scheme);
        // a non-positive city id is sent as -1000
        sb.append(String.format(SPLASH_IMAGE_URI, "android", "hotel", appVersion,
                String.valueOf(width + "*" + height), Long.valueOf(cityId > 0L ? cityId : -1000L)));
        return new HttpGet(sb.toString());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
