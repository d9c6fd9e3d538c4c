/*
 * Contract for turning a Location into address strings delivered asynchronously through a
 * callback.
 */
package unnamed;

import android.location.Location;

public interface AddressResolver {
    void resolve(Location location, ResultCallback<String[]> callback);
}
