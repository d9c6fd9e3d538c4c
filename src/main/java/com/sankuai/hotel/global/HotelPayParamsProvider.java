/*
 * Supplies payment request metadata: fixed app and platform names, plus channel, device and
 * version values read live from AppEnvironment.
 */
package com.sankuai.hotel.global;

import com.sankuai.pay.PayParamsProvider;

public class HotelPayParamsProvider implements PayParamsProvider {
    @Override
    public String getApp() {
        return "hotel";
    }

    @Override
    public String getChannel() {
        return AppEnvironment.channel;
    }

    @Override
    public String getDeviceId() {
        return AppEnvironment.deviceId;
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public int getVersionCode() {
        return AppEnvironment.versionCode;
    }

    @Override
    public String getVersionName() {
        // Returns null if AppEnvironment.versionName was never set.
        return AppEnvironment.versionName;
    }
}
