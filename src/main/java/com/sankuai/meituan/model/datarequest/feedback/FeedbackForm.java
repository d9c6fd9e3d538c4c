/*
 * Holder for the body of a feedback post. It carries the user's text alongside the app version,
 * channel, client type, device id and OS description. Every field is a String with plain
 * accessors, so the caller must fill each one before sending. Any field left unset stays null.
 */
package com.sankuai.meituan.model.datarequest.feedback;

import com.sankuai.model.JsonBean;

/**
 * A feedback message as it is posted, with the device it comes from.
 */
@JsonBean
public class FeedbackForm {
    private String content;
    private String userName;
    private String appVer;
    private String channel;
    private String clientType;
    private String deviceId;
    private String osInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }
}
