/*
 * Adds the push token and three fixed push fields to each analytics event's global properties,
 * reading the token from PushManager with the stored context.
 */
package com.sankuai.hotel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

import unnamed.PushManager;

final class DeviceTokenInterceptor implements AnalyseInterceptor {
    private Context context;

    public DeviceTokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public void process(Map<String, Object> globalProperties) {
        String deviceToken = PushManager.getPushToken(context);
        // When the token is null or empty none of the four keys are written, so such events carry
        // no dtk, ps, pts or pt entries.
        if (!TextUtils.isEmpty(deviceToken)) {
            globalProperties.put("dtk", deviceToken);
            globalProperties.put("ps", 1);
            globalProperties.put("pts", 0x7FFF);
            globalProperties.put("pt", 560);
        }
    }
}
