/*
 * Looks up an address for a location fix by building a URL from its coordinates and accuracy and
 * handing it to an AddressRequestTask, together with the caller's callback and an
 * AddressResponseParser, which it then starts. Fixes from the "network" or "gps" providers use one
 * endpoint path; fixes from any other provider use the latitude/longitude path.
 */
package unnamed;

import android.location.Location;

import com.google.inject.Inject;

import java.util.concurrent.TimeUnit;

public class HttpAddressResolver implements AddressResolver{

    @Inject
    public HttpAddressResolver() {
    }

    public final void resolve(Location location, ResultCallback<String[]> callback) {
        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        String url;
        if ("network".equals(location.getProvider()) || "gps".equals(location.getProvider())) {
            url = "https://api.locator.example/locate/v1/addr/gps/";
        } else {
            url = "https://api.locator.example/locate/v1/addr/latlng/";
        }

        // The cast truncates the accuracy toward zero, so 12.7 becomes 12.
        int accuracy = (int) location.getAccuracy();

        // For example, lat 51.5, lon -0.12 and accuracy 12 append "51.5,-0.12?accuracy=12" to the
        // chosen path.
        url += lat + "," + lon + "?accuracy=" + accuracy;
        final AddressResponseParser releaseParser = new AddressResponseParser(this, location);
        final AddressRequestTask addressTask = new AddressRequestTask(this, location);
        addressTask.setUrl(url).setCallback(callback).setParser(releaseParser);
        addressTask.setMaxAge(Long.MAX_VALUE, TimeUnit.SECONDS);
        addressTask.execute();
    }
}
