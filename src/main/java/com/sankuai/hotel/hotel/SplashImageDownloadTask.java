/*
 * Runs the splash controller's image download on a background thread and returns null;
 * DailyRequestTask starts it after receiving a non-empty splash list.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.hotel.controller.SplashController;

final class SplashImageDownloadTask extends android.os.AsyncTask<Object, Object, Object>
{
    private final SplashController controller;

    public SplashImageDownloadTask(SplashController controller)
    {
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object... aobj)
    {
        controller.downloadImages();
        return null;
    }
}
