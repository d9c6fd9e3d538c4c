package com.sankuai.mtmp.connection;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.sankuai.common.utils.UniqueDeviceId;
import com.sankuai.mtmp.Const;
import com.sankuai.mtmp.packet.Loc;

/**
 * While connected, reports each change of the serving cell to the push server as a Loc packet
 * ("lac,cid,bssid"), once the server's settings have switched the upload on.
 */
public class CellController {
    private final Context context;
    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;
    private final PushConnection client;
    private volatile boolean upLoadCellId;
    private final PhoneStateListener cellListener;

    /**
     * Built on a thread with a Looper (the service's main thread): the cell listener runs there.
     */
    public CellController(Context context, TelephonyManager telephonyManager, WifiManager wifiManager,
            PushConnection client) {
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.wifiManager = wifiManager;
        this.client = client;
        this.cellListener = new PhoneStateListener() {
            @Override
            public void onCellLocationChanged(CellLocation location) {
                report(location);
            }
        };
    }

    public void setUpLoadCellId(boolean upLoadCellId) {
        this.upLoadCellId = upLoadCellId;
    }

    public void start() {
        if (telephonyManager != null) {
            telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        }
    }

    public void stop() {
        if (telephonyManager != null) {
            telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private void report(CellLocation location) {
        if (!upLoadCellId || !(location instanceof GsmCellLocation)) {
            return;
        }
        GsmCellLocation gsm = (GsmCellLocation) location;
        String bssid = "";
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            bssid = info.getBSSID();
        }
        String id = UniqueDeviceId.getDeviceId(context) + "-" + Const.SDK_VERSION;
        client.send(new Loc(id, gsm.getLac() + "," + gsm.getCid() + "," + bssid));
    }
}
