/*
 * Holds one version-info response. UpdateController compares currentVersion with the running
 * build's code to decide whether a newer release exists. The remaining fields carry flags, change
 * log, download URL, version name and forceupdate as given. changeLog and versionname start as
 * empty strings rather than null.
 */
package com.sankuai.hotel.update;

import com.sankuai.model.JsonBean;

@JsonBean
public class VersionInfo {
    /**
     * Integer version code; a value greater than AppConfig.sVersionCode counts as a newer release
     * in UpdateController.existNewVersion.
     */
    private int currentVersion;
    private boolean isUpdated;
    private String changeLog = "";
    private String appurl;
    private String versionname = "";
    private int forceupdate;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(final int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(final boolean updated) {
        isUpdated = updated;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(final String changeLog) {
        this.changeLog = changeLog;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(final String appurl) {
        this.appurl = appurl;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(final String versionname) {
        this.versionname = versionname;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(final int forceupdate) {
        this.forceupdate = forceupdate;
    }

}
