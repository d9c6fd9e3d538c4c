/*
 * Fetches splash image data for an app name, version, screen resolution and city in the
 * background. On success it records the image's id and version in the splash data set and asks the
 * image pool for the image's drawable. The request values are kept in protected fields so
 * subclasses can read them.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.meituan.model.dataset.SplashDataSet;
import com.sankuai.meituan.model.dataset.SplashImage;

import roboguice.util.RoboAsyncTask;

public class SplashAsyncTask extends RoboAsyncTask<SplashImage> {
    protected String appName;
    protected String appVersion;
    protected int cityId;
    @Inject
    SplashDataSet dataSet;
    @Inject
    ImagePool imagePool;
    protected String resolution;

    public SplashAsyncTask(Context context, String appName, String appVersion, String resolution, int cityId) {
        super(context);
        this.appName = appName;
        this.appVersion = appVersion;
        this.resolution = resolution;
        this.cityId = cityId;
    }

    @Override
    public SplashImage call() throws Exception {
        return this.dataSet.getSplash(this.appName, this.appVersion, this.resolution, this.cityId);
    }

    @Override
    protected void onSuccess(SplashImage splashImage) throws Exception {
        super.onSuccess(splashImage);
        // A null splash result skips both the id recording and the image request.
        if (splashImage != null) {
            // Stores one key joining id and version with an underscore; id 12 and version 3 give
            // 12_3.
            this.dataSet.setIds(splashImage.getId() + "_" + splashImage.getVersion());
            // The drawable returned by the pool is not kept here.
            this.imagePool.getDrawable(splashImage.getImageUrl());
        }
    }
}
