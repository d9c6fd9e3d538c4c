/*
 * Fetches the captcha image for this device's uuid, held in AppConfig, through the injected
 * CaptchaRequest, and returns it as a Bitmap.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.inject.Inject;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.account.CaptchaRequest;

import roboguice.util.RoboAsyncTask;

public class CaptchaAsyncTask extends RoboAsyncTask<Bitmap> {

    @Inject
    private CaptchaRequest captcha;

    protected CaptchaAsyncTask(Context context) {
        super(context);
    }

    @Override
    public Bitmap call() throws Exception {
        return captcha.getCaptchaImage(AppConfig.sUuid);
    }

}
