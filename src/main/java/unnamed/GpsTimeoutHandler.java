/*
 * Runs GpsLocationProvider's timers on the main looper. Message 0 fails all listeners with a
 * timeout. Message 1 fails them unless at least one strong satellite is counted, and otherwise
 * schedules message 2 after weakSignalMs. Message 2 fails them if fewer than three are counted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GpsTimeoutHandler extends Handler {
    final GpsLocationProvider provider;

    GpsTimeoutHandler(GpsLocationProvider provider, Looper looper) {
        super(looper);
        this.provider = provider;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                provider.notifyException(new LocationException("GPS timeout"));
                break;
            case 1:
                boolean hasSignal = provider.satelliteCount > 0;

                if (!hasSignal) {
                    provider.notifyException(new LocationException("GPS signal is week"));
                } else {
                    this.sendEmptyMessageDelayed(2, provider.weakSignalMs);
                }

                break;
            case 2:
                if (provider.satelliteCount < 3) {
                    provider.notifyException(new LocationException("GPS signal is week"));
                }
        }

    }

}
