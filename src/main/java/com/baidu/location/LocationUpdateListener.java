package com.baidu.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    private final LocationCollector owner;

    LocationUpdateListener(LocationCollector oParent) {
        owner = oParent;
    }

    /**
     * A null update keeps the previous location.
     */
    public final void onLocationChanged(Location location) {
        if (location != null) {
            owner.lastLocation = location;
        }
    }

    /**
     * A disabled or out-of-service provider clears the location so a stale fix is not reported.
     */
    public final void onProviderDisabled(String provider) {
        owner.lastLocation = null;
    }

    public final void onProviderEnabled(String provider) {}

    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
        case LocationProvider.OUT_OF_SERVICE:
            owner.lastLocation = null;
            break;
        }
    }
}
