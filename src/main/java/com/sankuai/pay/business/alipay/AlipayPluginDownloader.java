/*
 * Supplies the Alipay APK URL given at construction and the display name that PluginDownload puts
 * into its progress and install messages.
 */
package com.sankuai.pay.business.alipay;

import android.content.Context;

import com.sankuai.pay.business.PluginDownload;

public class AlipayPluginDownloader extends PluginDownload {

    private String apkUrl;

    public AlipayPluginDownloader(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
    }

    @Override
    protected String getApkUrl() {
        return apkUrl;
    }

    @Override
    protected String getApkName() {
        return "支付宝";
    }


}
