/*
 * Forwards each broadcast it receives to MtmpService as a network-changed command carrying the
 * current network type. Any failure in reading the type or starting the service is printed and not
 * thrown.
 */
package com.sankuai.mtmp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.mtmp.service.MtmpService;
import com.sankuai.mtmp.util.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {

    public NetworkReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        try {
            int networkType = NetworkUtils.getNetworkType(context);
            Intent startIntent = new Intent(context, MtmpService.class);
            startIntent.setAction(MtmpService.SWITCH_NETWORK_CHANGED);
            // MtmpService treats a net_type of 0 as a lost connection and any other value as a
            // restored one.
            startIntent.putExtra("net_type", networkType);
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
