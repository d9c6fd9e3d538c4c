/*
 * Runnable that resolves the device UUID through UuidManager and stores it in AppEnvironment.uuid.
 */
package com.sankuai.hotel.global;

import android.content.Context;

import com.sankuai.common.uuid.UuidManager;

import roboguice.util.Ln;

final class UuidFetchTask implements Runnable {
    final Context context;

    UuidFetchTask(Context context2) {
        super();
        context = context2;
    }

    @Override
    public final void run() {
        try {
            AppEnvironment.uuid = UuidManager.getInstance(context).resolveUuid();
        } catch (Exception e) {
            Ln.d("no uuid");
        }

    }
}
