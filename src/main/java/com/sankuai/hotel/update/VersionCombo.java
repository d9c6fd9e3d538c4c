/*
 * Pairs version info with the update flags. The constructor creates a default flags object, so the
 * flags are non-null unless a caller sets null. isValid depends only on versionInfo, so flags
 * alone never make a combo usable.
 */
package com.sankuai.hotel.update;

public class VersionCombo {

    private VersionInfo versionInfo;
    private UpdateProperties updateProperties;

    public VersionCombo() {
        updateProperties = new UpdateProperties();
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public UpdateProperties getUpdateProperties() {
        return updateProperties;
    }

    public void setUpdateProperties(UpdateProperties updateProperties) {
        this.updateProperties = updateProperties;
    }

    public boolean isValid() {
        return versionInfo != null;
    }

}
