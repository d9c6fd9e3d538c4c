/*
 * Collects terminal, device, client and trade details through setters and turns them into one
 * parameter string in toString. Each field goes to ApnUtil.appendParam under its own name, in the
 * fixed order of the toString body, and the buffer's last character is then removed. The class has
 * no getters, so toString is the only way its values are read.
 */
package com.dallanex.creditcard.android;

public class FocusTask {
    private String terminalId;
    private String channelId;
    private String payType;
    private String imei;
    private String imsi;
    private String appId;
    private String systemVersion;
    private String mobileType;
    private String clientType;
    private String clientVersion;
    private String umpKeyVersion;
    private String upopKeyVersion;
    private String tradeNo;
    private String resolution;
    private String bankName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setChannelId(String chancelId) {
        this.channelId = chancelId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSystemVersion(String system) {
        this.systemVersion = system;
    }

    public void setMobileType(String type) {
        this.mobileType = type;
    }

    public void setClientType(String type) {
        this.clientType = type;
    }

    public void setClientVersion(String version) {
        this.clientVersion = version;
    }

    public void setUmpKeyVersion(String version) {
        this.umpKeyVersion = version;
    }

    public void setUpopKeyVersion(String version) {
        this.upopKeyVersion = version;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
    
    /**
     * 返回要提交的参数
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // The order of these calls is the order of the parameters in the result. A setter that was
        // never called leaves its field null, and that null is what appendParam receives.
        ApnUtil.appendParam(sb, "terminalId", terminalId);
        ApnUtil.appendParam(sb, "channelId", channelId);
        ApnUtil.appendParam(sb, "payType", payType);
        ApnUtil.appendParam(sb, "imei", imei);
        ApnUtil.appendParam(sb, "imsi", imsi);
        ApnUtil.appendParam(sb, "appId", appId);
        ApnUtil.appendParam(sb, "systemVersion", systemVersion);
        ApnUtil.appendParam(sb, "mobileType", mobileType);
        ApnUtil.appendParam(sb, "clientType", clientType);
        ApnUtil.appendParam(sb, "clientVersion", clientVersion);
        ApnUtil.appendParam(sb, "umpKeyVersion", umpKeyVersion);
        ApnUtil.appendParam(sb, "upopKeyVersion", upopKeyVersion);
        ApnUtil.appendParam(sb, "tradeNo", tradeNo);
        ApnUtil.appendParam(sb, "resolution", resolution);
        ApnUtil.appendParam(sb, "bankName", bankName);
        // Drops the final character left by the appends, which relies on them having added at
        // least one; on an empty buffer deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }

}
