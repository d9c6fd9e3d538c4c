/*
 * Supplies the fixed UnionPay plugin APK address and the display name to the inherited
 * PluginDownload logic, which UPPayService starts through download().
 */
package com.sankuai.pay.business.uppay;

import android.content.Context;

import com.sankuai.pay.business.PluginDownload;

/**
 * 银联插件下载类
 */
public class UPPayPluginDownloader extends PluginDownload {
    private final String URL = "https://p1.cdn.example/mobile/UPPayPluginEx.apk";

    public UPPayPluginDownloader(Context context) {
        super(context);
    }

    @Override
    protected String getApkUrl() {
        return URL;
    }

    @Override
    protected String getApkName() {
        return "银联手机";
    }
}
