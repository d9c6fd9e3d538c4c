/*
 * Plain mutable holder, with one getter and setter per field and no checks. appIcon and appName
 * are what a row shows. packageName and activityName name the app to start for a share and are
 * left unset for a WeChat entry.
 */
package com.sankuai.hotel.share;

import android.graphics.drawable.Drawable;

/**
 * One row of the share dialog: an app that takes the share text, or a WeChat entry, which has no
 * package or activity name.
 */
public class AppBean {
	private String appName;
	private Drawable appIcon;
	private String packageName;
	private String activityName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
