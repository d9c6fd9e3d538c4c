package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK's factory. Its API looks the WeChat app up in the package manager:
 * without it nothing is sent and the app is told "not installed"; with it a request starts WeChat
 * with the request as extras. Answers come back as extras of the entry activity's intent.
 */
public final class WXAPIFactory {
    static final String WX_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The checkSignature argument is ignored in this stub, unlike the SDK, which checks the WeChat
     * app's signing certificate when it is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext() == null ? context : context.getApplicationContext(), appId);
    }

    private static final class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo wxPackage() {
            try {
                return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxPackage() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wxPackage();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
                return false;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
            if (intent == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString("wx_appid", appId);
            bundle.putString("wx_caller", context.getPackageName());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey("wx_type")
                    || !extras.getBoolean("wx_response")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("wx_type")) {
                case 2:
                    resp = new SendMessageToWX.Resp();
                    break;
                case 5:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
