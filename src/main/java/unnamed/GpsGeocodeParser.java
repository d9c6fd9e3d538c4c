/*
 * Parses the reverse-geocode reply for one GPS fix. It reads the city, district and detail fields
 * under data and overwrites the fix's latitude and longitude with the reply's values. It then
 * attaches the address through AddressHelper and returns that same Location object.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import roboguice.util.Strings;

final class GpsGeocodeParser implements ResponseParser {
    final GpsLocationProvider provider;
    final Location location;

    GpsGeocodeParser(GpsLocationProvider provider, Location location) {
        this.provider = provider;
        this.location = location;
    }

    public final Object parse(InputStream data) {
        try {
            JSONObject json = new JSONObject(Strings.toString(data));
            JSONObject addrJson = json.getJSONObject("data");
            // A missing city, district or detail key makes getString throw, and the catch below
            // rethrows it unchanged, so the whole parse fails.
            String[] address = {TextUtils.isEmpty(addrJson.getString("city")) ? addrJson.getString("province") : addrJson.getString("city"), addrJson.getString("district"), addrJson.getString("detail")};
            int index = address[0].lastIndexOf("市");

            if (index > 0 && index < address[0].length()) {
                address[0] = address[0].substring(0, index);
            }

            Location location = this.location;
            // optDouble gives NaN when lat or lng is absent, which replaces the device coordinates
            // with NaN.
            location.setLatitude(addrJson.optDouble("lat"));
            location.setLongitude(addrJson.optDouble("lng"));
            AddressHelper.ensureLoaded();
            AddressHelper.fillAddress(location, address);
            return location;
        } catch (Throwable tx) {
            return rethrowUnchecked(tx);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

}
