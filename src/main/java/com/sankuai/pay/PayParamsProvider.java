/*
 * Getters for device and app build details, with the version given as both a name and an int code.
 */
package com.sankuai.pay;

public interface PayParamsProvider {

    String getDeviceId();

    String getApp();

    String getChannel();

    String getPlatform();

    String getVersionName();

    int getVersionCode();

}
