/*
 * Carries a device id, OS name, version string and two support flags as a plain value object. The
 * single constructor takes all five values, and the setters can change any of them later. Nothing
 * is validated, so null strings are stored as given.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class BankInfoParams {
    private boolean supportupay = true;
    private boolean supporttenpaywap = true;
    private String deviceid;
    private String os;
    private String version;

    /**
     * Arguments map by position: deviceid, os, version, then supportupay and supporttenpaywap.
     * Swapping the two booleans still compiles.
     */
    public BankInfoParams(String deviceid2, String os2, String version2, boolean supportupay2, boolean supporttenpaywap2) {
        this.deviceid = deviceid2;
        this.os = os2;
        this.version = version2;
        this.supportupay = supportupay2;
        this.supporttenpaywap = supporttenpaywap2;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid2) {
        this.deviceid = deviceid2;
    }

    public String getOs() {
        return this.os;
    }

    public void setOs(String os2) {
        this.os = os2;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }

    public boolean isSupportupay() {
        return this.supportupay;
    }

    public void setSupportupay(boolean supportupay2) {
        this.supportupay = supportupay2;
    }

    public boolean isSupporttenpaywap() {
        return this.supporttenpaywap;
    }

    public void setSupporttenpaywap(boolean supporttenpaywap2) {
        this.supporttenpaywap = supporttenpaywap2;
    }
}
