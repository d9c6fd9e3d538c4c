// Stand-in for the Baidu location SDK's client, not the real service: LocationCollector gathers the
// readings and decides when to answer; the answer is the location a run sets in the system
// property "baidu.location" ("lat,lng[,radius]"), in the SDK's reply format (error 161 = located).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "baidu.location";

    private final LocationCollector collector;
    private final List<ReceiveListener> receiveListeners = new ArrayList<ReceiveListener>();
    private final Replier replier = new Replier();
    private Handler handler;

    public LocationClient(Context context) {
        collector = new LocationCollector(context);
    }

    public void closeGPS() {
        collector.disableGps();
    }

    public void setCoorType(String type) {
        collector.setCoordType(type);
    }

    public void setAddrType(String type) {
        collector.setAddressType(type);
    }

    public void setServiceMode(LocServiceMode mode) {
        collector.setMode(mode == LocServiceMode.Immediat ? UpdateMode.Immediat : UpdateMode.Background);
    }

    public void addRecerveListener(ReceiveListener listener) {
        synchronized (receiveListeners) {
            if (!receiveListeners.contains(listener)) {
                receiveListeners.add(listener);
            }
        }
    }

    public void removeReceiveListeners() {
        synchronized (receiveListeners) {
            receiveListeners.clear();
        }
    }

    /**
     * Must run on a thread with a Looper: the collector posts its work there.
     */
    public void start() {
        handler = new Handler();
        collector.start();
        collector.addResultListener(replier);
        collector.addLocationCallback(replier);
    }

    /**
     * Asks for one answer (Immediat mode); false when one is already pending or not started.
     */
    public boolean getLocation() {
        return collector.scheduleImmediate();
    }

    public void stop() {
        collector.stop();
    }

    /**
     * Answers a request a moment later on the client's thread, as the service's reply would come.
     */
    private final class Replier implements ResultListener, ResultCallback {
        @Override
        public void onResult(String request) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reply();
                }
            });
        }

        private void reply() {
            String reply;
            String[] set = System.getProperty(LOCATION_PROPERTY, "").split(",");
            if (set.length < 2) {
                reply = "{\"result\":{\"error\":\"62\"}}";
            } else {
                String radius = set.length > 2 ? set[2].trim() : "0";
                reply = "{\"result\":{\"error\":\"161\"},\"content\":{\"point\":{\"x\":" + set[1].trim()
                        + ",\"y\":" + set[0].trim() + "},\"radius\":" + radius + "}}";
            }
            List<ReceiveListener> copy;
            synchronized (receiveListeners) {
                copy = new ArrayList<ReceiveListener>(receiveListeners);
            }
            for (ReceiveListener listener : copy) {
                listener.onReceive(reply);
            }
        }
    }
}
