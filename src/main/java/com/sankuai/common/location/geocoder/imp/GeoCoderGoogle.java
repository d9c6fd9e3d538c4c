/*
 * Geocoding through Google's geocode JSON web service. Each method builds a request URL, wraps a
 * parsing Convertor, and hands both, with the caller's listener, to a Get task that it executes.
 * The convertor reads the response stream, always closes it, and turns the first entry of
 * "results" into the return value. Reverse lookups also store their parsed address in the shared
 * LocationCacheManage singleton; forward lookups cache nothing.
 */
package com.sankuai.common.location.geocoder.imp;

import android.location.Location;
import android.net.Uri;

import com.sankuai.common.location.LocationCacheManage;
import com.sankuai.common.location.geocoder.GeoCoder;
import com.sankuai.common.net.Convertor;
import com.sankuai.common.net.Get;
import com.sankuai.common.net.TaskListener;
import com.sankuai.common.utils.IOUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.util.Strings;

public class GeoCoderGoogle implements GeoCoder {

    public static final String GEO_URL = "http://ditu.google.cn/maps/api/geocode/";

    @Override
    public void getAddress(final Location location, TaskListener<String[]> mListener){
        // Coordinates are appended as plain decimal strings, e.g. 39.9 and 116.4 give
        // latlng=39.9,116.4, and Chinese-language results are requested.
        String url = GEO_URL + "json?latlng=" + location.getLatitude() + "," + location.getLongitude()
                + "&sensor=true&language=zh-CN";

        Convertor<String[]> convertor = new Convertor<String[]>() {
            @Override
            public String[] convert(InputStream input) throws Exception {
                String[] result = null;
                try {
                    String json = Strings.toString(input);
                    JSONObject googleJson = new JSONObject(json);
                    // Only the first result is used; an empty results array makes getJSONObject(0)
                    // throw, and the exception leaves the convertor after the finally block closes
                    // the stream.
                    JSONObject mResult = new JSONArray(googleJson.getString("results")).getJSONObject(0);
                    JSONArray mAddress = mResult.getJSONArray("address_components");
                    int mCount = mAddress.length();
                    HashMap<String, String> cityInfo = new HashMap<String, String>();
                    for (int i = 0; i < mCount; i++) {
                        // Each component is classified by the first entry of its types array only;
                        // a later component of the same type overwrites the earlier value in
                        // cityInfo.
                        if (mAddress.getJSONObject(i).getJSONArray("types").getString(0).equals("locality")) {
                            cityInfo.put("name", mAddress.getJSONObject(i).optString("short_name", ""));
                            cityInfo.put("id", mAddress.getJSONObject(i).optString("short_name", ""));

                        } else if (mAddress.getJSONObject(i).getJSONArray("types").getString(0).equals("sublocality")) {
                            cityInfo.put("area", mAddress.getJSONObject(i).optString("short_name", ""));
                        } else if (mAddress.getJSONObject(i).getJSONArray("types").getString(0).equals("street_number")) {
                            cityInfo.put("street_number", mAddress.getJSONObject(i).optString("short_name", ""));
                        } else if (mAddress.getJSONObject(i).getJSONArray("types").getString(0).equals("route")) {
                            cityInfo.put("route", mAddress.getJSONObject(i).optString("short_name", ""));
                        }
                    }
                    cityInfo.put("street", mResult.getString("formatted_address"));

                    // The result layout is [city, district, street], with "" for any part not
                    // found.
                    result = new String[3];
                    result[0] = cityInfo.containsKey("name") ? cityInfo.get("name") : "";
                    result[1] = cityInfo.containsKey("area") ? cityInfo.get("area") : "";
                    StringBuffer street = new StringBuffer();
                    // Route and street number are joined with no separator, e.g. route "Main St"
                    // and number "5" give "Main St5".
                    street.append(cityInfo.containsKey("route") ? cityInfo.get("route") : "");
                    street.append(cityInfo.containsKey("street_number") ? cityInfo.get("street_number") : "");
                    result[2] = street.toString();
                    // The cache write sits inside the try, so only a fully parsed address is
                    // stored.
                    LocationCacheManage.getInstance().putLocation(location, result);
                } finally {
                    IOUtils.close(input);
                }
                return result;
            }
        };

        Get<String[]> task = new Get<String[]>();
        task.setUrl(url).setConvertor(convertor).setListener(mListener);
        task.execute();
    }

    @Override
    public void geoCode(String region, TaskListener<Location> mListener){
        // The region text is URI-encoded so spaces and non-ASCII characters survive in the query
        // string.
        String url = GEO_URL + "json?address=" + Uri.encode(region) + "&sensor=true&language=zh-CN";
        Convertor<Location> convertor = new Convertor<Location>() {

            @Override
            public Location convert(InputStream input) throws Exception {
                Location location = null;
                try {
                    String json = Strings.toString(input);
                    JSONObject googleJson = new JSONObject(json);

                    // Takes geometry.location of the first result; a missing key or empty results
                    // throws a JSONException rather than returning null.
                    JSONObject mLocation = new JSONArray(googleJson.getString("results")).getJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location");

                    // The returned Location gets the provider name "geocode" and only latitude and
                    // longitude; accuracy and time keep their defaults.
                    location = new Location("geocode");
                    location.setLatitude(mLocation.getDouble("lat"));
                    location.setLongitude(mLocation.getDouble("lng"));
                } finally {
                    IOUtils.close(input);
                }
                return location;
            }
        };

        Get<Location> task = new Get<Location>();
        task.setUrl(url).setConvertor(convertor).setListener(mListener);
        task.execute();
    }

}
