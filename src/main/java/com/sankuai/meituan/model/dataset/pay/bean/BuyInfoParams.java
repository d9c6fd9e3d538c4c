/*
 * Collects the inputs for a purchase-information request: deal id, device id, OS, an int version
 * and two flags. All of them are set through accessors after the implicit no-argument constructor.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class BuyInfoParams {
    private long dealid;
    private String deviceid;
    private String os;
    private int version;
    /**
     * needAddress and needBindPhone start as true, so a caller must set them to false to turn them
     * off. The other fields start at 0 or null.
     */
    private boolean needAddress = true;
    private boolean needBindPhone = true;

    public long getDealid() {
        return this.dealid;
    }

    public void setDealid(long dealid2) {
        this.dealid = dealid2;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid2) {
        this.deviceid = deviceid2;
    }

    public boolean isNeedAddress() {
        return this.needAddress;
    }

    public void setNeedAddress(boolean needAddress2) {
        this.needAddress = needAddress2;
    }

    public boolean isNeedBindPhone() {
        return this.needBindPhone;
    }

    public void setNeedBindPhone(boolean needBindPhone2) {
        this.needBindPhone = needBindPhone2;
    }

    public String getOs() {
        return this.os;
    }

    public void setOs(String os2) {
        this.os = os2;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version2) {
        this.version = version2;
    }
}
