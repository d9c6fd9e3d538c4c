/*
 * Parses the locate service's JSON reply for GearsLocationProvider into a Location and stores any
 * returned access_token on the provider. Coordinates come from data.coords. Address parts from
 * data.address are attached through AddressHelper, and failures there are swallowed so the
 * coordinate fix is still returned. A missing coords object, a JSON error or an accuracy above
 * 20000 is thrown out of parse() unchecked.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Strings;

final class GearsResponseParser implements ResponseParser {
    final GearsLocationProvider provider;

    GearsResponseParser(GearsLocationProvider provider) {
        this.provider = provider;
    }

    public final Object parse(InputStream data) {
        return parseLocation(data);
    }

    private Location parseLocation(InputStream data) {
        String tmp = Strings.toString(data);
        JSONObject locationJson = null;

        try {
            locationJson = new JSONObject(tmp);
            // The current token is the default, so a reply without access_token keeps it.
            this.provider.accessToken = locationJson.optString("access_token", this.provider.accessToken);
            JSONObject coordsJson = locationJson.getJSONObject("data").getJSONObject("coords");

            if (coordsJson != null) {
                Location location = new Location("Gears");
                location.setLatitude(coordsJson.optDouble("lat"));
                location.setLongitude(coordsJson.getDouble("lng"));
                location.setAltitude(coordsJson.optDouble("altitude"));
                // Accuracy is truncated to a whole number before it is set; for example, 35.8
                // becomes 35.
                location.setAccuracy(((Double) coordsJson.optDouble("accuracy")).intValue());
                location.setTime(System.currentTimeMillis());

                if (location.getAccuracy() > 20000) {
                    throw rethrowUnchecked(new LocationException("获取位置失败"));
                }

                try {
                    JSONObject addrJson = locationJson.getJSONObject("data").getJSONObject("address");
                    // An empty city falls back to province, giving the order city-or-province,
                    // district, detail.
                    String[] addrInfo = {TextUtils.isEmpty(addrJson.getString("city")) ? addrJson.getString("province") : addrJson.getString("city"), addrJson.getString("district"), addrJson.getString("detail")};
                    int index = addrInfo[0].lastIndexOf("市");

                    // Cuts at the last occurrence of the suffix character, dropping it and
                    // anything after it, unless it is the first character; for example, a
                    // five-character name with the suffix at index 4 keeps its first four
                    // characters.
                    if (index > 0 && index < addrInfo[0].length()) {
                        addrInfo[0] = addrInfo[0].substring(0, index);
                    }

                    AddressHelper.ensureLoaded();
                    AddressHelper.fillAddress(location, addrInfo);
                } catch (Exception e) {
                }

                return location;
            } else {
                throw rethrowUnchecked(new LocationException("获取位置失败"));
            }
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
