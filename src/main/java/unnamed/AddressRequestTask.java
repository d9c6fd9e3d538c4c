/*
 * Turns a location into address strings, first through AddressHelper's local lookup and only when
 * that returns null or an empty array through the inherited cached HTTP fetch.
 */
package unnamed;

import android.location.Location;

final class AddressRequestTask extends CachingHttpGetTask<String[]> {

    final HttpAddressResolver resolver;
    final Location location;


    AddressRequestTask(HttpAddressResolver resolver, Location location) {
        this.resolver = resolver;
        this.location = location;
    }

    @Override public final Object call() {
        AddressHelper.initialize();
        String[] result = AddressHelper.findAddress(location);
        return result == null || result.length == 0 ? super.call() : result;
    }
}
