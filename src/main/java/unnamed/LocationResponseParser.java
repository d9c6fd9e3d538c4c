/*
 * Decodes the address service's reply for NetworkLocator: keeps the raw body on the tracker,
 * builds the {city or province, district, detail} array, overwrites the given Location's
 * coordinates with the service's lat and lng, attaches the address through AddressHelper and
 * returns that same Location. Any failure propagates unchecked to the task's callback.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import roboguice.util.Strings;

final class LocationResponseParser implements ResponseParser{

    final NetworkLocator tracker;
    final Location location;

    LocationResponseParser(NetworkLocator networdLocation, Location location) {
        this.tracker = networdLocation;
        this.location = location;
    }

    public final Object parse(InputStream stream) {
        try {
            String response = Strings.toString(stream);
            // Stored before parsing, so even a body that is not valid JSON is kept in
            // lastResponse.
            tracker.lastResponse = response;
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String[] address = new String[3];
            if (TextUtils.isEmpty(data.getString("city"))) {
                address[0] = data.getString("province");
            } else {
                address[0] = data.getString("city");
            }

            // Drops the last 市 and anything after it: "北京市" becomes "北京"; names without 市 or
            // starting with it stay whole.
            int index = address[0].lastIndexOf("市");
            if(index > 0 && index < address[0].length()){
                address[0] = address[0].substring(0, index);
            }

            address[1] = data.getString("district");
            address[2] = data.getString("detail");
            // No copy is made: the Location passed to onLocationChanged is itself mutated and
            // returned.
            Location ret = location;
            // optDouble yields NaN when lat or lng is absent, so a reply without coordinates
            // leaves NaN in the location.
            ret.setLatitude(data.optDouble("lat"));
            ret.setLongitude(data.optDouble("lng"));

            AddressHelper.initialize();
            AddressHelper.applyAddress(ret, address);

            return ret;
        } catch (Exception e) {
            // Checked exceptions leave parse undeclared and unwrapped.
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
