package com.baidu.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {
    private final LocationCollector owner;

    GpsStatusListener(LocationCollector oParent) {
        owner = oParent;
    }

    public final void onGpsStatusChanged(int event) {
        if (owner.locationManager != null) {
            switch (event) {
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
                int count = 0;

                // Reuses one GpsStatus object instead of allocating one per event.
                if (owner.gpsStatus == null) {
                    owner.gpsStatus = owner.locationManager.getGpsStatus(null);
                } else {
                    owner.locationManager.getGpsStatus(owner.gpsStatus);
                }
                Iterator it = owner.gpsStatus.getSatellites().iterator();
                while (it.hasNext()) {
                    GpsSatellite satellite = (GpsSatellite) it.next();
                    if (satellite.usedInFix()) {
                        count++;
                    }
                }
                // Stamps the time only when the count drops from 3 or more to below 3. This marks
                // when the fix was lost.
                if (count < 3 && owner.usedSatelliteCount >= 3) {
                    owner.lastGpsTime = System.currentTimeMillis();
                }
                owner.usedSatelliteCount = count;
            }
            break;
            case GpsStatus.GPS_EVENT_STOPPED:
                // With the engine stopped, the last location is no longer current.
                owner.lastLocation = null;
                break;
            }
        }
    }
}
