/*
 * Supplies the payment library with fixed app and platform strings, plus the channel, version
 * code, version name and device id read from AppConfig's static fields on each call, so later
 * changes to those fields show up.
 */
package com.sankuai.hotel.global;

public class PayParamsProvider implements com.sankuai.pay.PayParamsProvider {

    @Override
    public String getApp() {
        return "hotel";
    }

    @Override
    public String getChannel() {
        return AppConfig.sChannel;
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public int getVersionCode() {
        return AppConfig.sVersionCode;
    }

    @Override
    public String getVersionName() {
        return AppConfig.sVersionName;
    }

    @Override
    public String getDeviceId() {
        return AppConfig.sDeviceId;
    }
}
