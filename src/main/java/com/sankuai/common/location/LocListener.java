/*
 * Callbacks for a location result or a failure; LocateHelper both implements and consumes it.
 */
package com.sankuai.common.location;

import android.location.Location;

public interface LocListener {
  abstract void onLocationGot(final Location location);
  abstract void onException(final Exception exception);
}
