/*
 * Reverse geocoding against a location service, with a cache check before any request. getAddress
 * picks an endpoint by the fix's provider. Its CachedGet subclass first asks LocationCacheManage
 * for a stored address and falls back to the network call only when none is cached. Parsed results
 * are written back to that cache. Forward geocoding is not offered.
 */
package com.sankuai.common.location.geocoder.imp;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.sankuai.common.location.LocationCacheManage;
import com.sankuai.common.location.geocoder.GeoCoder;
import com.sankuai.common.net.CachedGet;
import com.sankuai.common.net.Convertor;
import com.sankuai.common.net.TaskListener;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import roboguice.util.Strings;

public class GeoMeituan implements GeoCoder {

    public static final String GEO_MEITUAN_URL = "https://api.locate-service.example/locate/v1/addr/latlng/";

    public static final String GPS_MEITUAN_URL = "https://api.locate-service.example/locate/v1/addr/gps/";

    @Inject
    public GeoMeituan() {
    }

    @Override public void geoCode(String region, TaskListener<Location> mListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAddress(final Location location, TaskListener<String[]> mListener){

        double lat = location.getLatitude();
        double lng = location.getLongitude();
        String url;
        // Fixes from Android's network or GPS providers go to the gps endpoint; any other
        // provider, including a null one, goes to the latlng endpoint.
        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())
                || LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            url = GPS_MEITUAN_URL;
        } else {
            url = GEO_MEITUAN_URL;
        }
        // Accuracy is truncated to whole meters, e.g. 25.7 becomes accuracy=25.
        url = url + lat + "," + lng + "?accuracy=" + (int) location.getAccuracy();

        Convertor<String[]> convertor = new Convertor<String[]>() {
            @Override
            public String[] convert(InputStream input) throws Exception {
                JSONObject geoJson = new JSONObject(Strings.toString(input)).getJSONObject("data");
                String[] result = new String[3];
                // Falls back to province when city is an empty string; getString still throws if
                // either key is absent.
                if (TextUtils.isEmpty(geoJson.getString("city"))) {
                    result[0] = geoJson.getString("province");
                } else {
                    result[0] = geoJson.getString("city");
                }
                // Cuts from the last 市 onward, e.g. 上海市 becomes 上海; a name that starts with 市 or
                // lacks it is kept as is.
                int tmp = result[0].lastIndexOf("市");
                if (tmp > 0 && tmp < result[0].length()) {
                    result[0] = result[0].substring(0, tmp);
                }
                result[1] = geoJson.getString("district");
                result[2] = geoJson.getString("detail");
                LocationCacheManage.getInstance().putLocation(location, result);
                return result;
            }
        };

        CachedGet<String[]> task = new CachedGet<String[]>() {
            @Override
            public String[] call() throws Exception {
                // A non-empty cached address for this location is returned without any network
                // request.
                String[] address = LocationCacheManage.getInstance().getAddress(location);
                if (address != null && address.length != 0) {
                    return address;
                } else {
                    return super.call();
                }
            }
        };
        task.setUrl(url).setListener(mListener).setConvertor(convertor);
        task.setValidity(Long.MAX_VALUE, TimeUnit.SECONDS);
        task.execute();
    }
}
