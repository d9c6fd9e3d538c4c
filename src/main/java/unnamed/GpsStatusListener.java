/*
 * Keeps GpsLocationProvider.satelliteCount current from Android GPS status events by counting
 * satellites whose signal-to-noise ratio exceeds 15, logging each satellite along the way.
 * GpsTimeoutHandler reads that count for its weak-signal checks.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

import roboguice.util.Ln;

final class GpsStatusListener implements GpsStatus.Listener {
    final GpsLocationProvider provider;

    GpsStatusListener(GpsLocationProvider provider) {
        this.provider = provider;
    }

    public final void onGpsStatusChanged(int arg0) {
        GpsStatus status = provider.locationManager.getGpsStatus(null);
        int satelliteCount;
        // The codes match the GpsStatus constants: 1 started, 2 stopped, 3 first fix, 4 satellite
        // status.
        switch (arg0) {
            case 1:
                Ln.d("Satellites GPS Start");
                break;
            case 2:
                Ln.d("Satellites GPS Stop");
                // falls through to recount the satellites
            case 4:
                satelliteCount = 0;
                Iterator iterator = status.getSatellites().iterator();
                Ln.d("Satellites: ##,used,s/n,az,el");
                while (iterator.hasNext()) {
                    GpsSatellite satellite = (GpsSatellite) iterator.next();
                    Ln.d("Satellites: " + satellite.getPrn() + "," + satellite.usedInFix() + "," + satellite.getSnr() + "," + satellite.getAzimuth() + "," + satellite.getElevation());

                    // The test is strictly above 15, so signal-to-noise values of 10, 15, 22 and
                    // 30 give a count of 2.
                    if (satellite.getSnr() > 15) {
                        satelliteCount++;
                    }
                }

                // The count is replaced, not added to, so it reflects only the latest satellite
                // list.
                provider.satelliteCount = satelliteCount;
                Ln.d("Satellites Used count : " + satelliteCount);
                break;
            case 3:
                Ln.d("Satellites First Fix: " + status.getTimeToFirstFix());
        }

    }

}
