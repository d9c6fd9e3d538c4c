/*
 * Starts a WeChat app payment. execute gets the app id bound under the name "wechatkey" from the
 * RoboGuice injector, registers it with IWXAPI, and builds a PayReq from the result JSON. It sends
 * the request only when parsing succeeded and checkWechatPay passes, and it reports nothing about
 * the outcome itself.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.model.JsonBean;
import com.sankuai.pay.model.request.PayRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import roboguice.RoboGuice;

public class WechatPayer implements Payer {
  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    Injector injector = RoboGuice.getInjector(context);
    String appId = injector.getInstance(Key.get(String.class, Names.named("wechatkey")));
    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
    api.registerApp(appId);
    PayReq payReq = genWechatPayRequest(result, payParams.orderId);

    // The && means the install and version check, with its toasts, runs only when a request was
    // built.
    if (payReq != null && checkWechatPay(api, context)) {
      api.sendReq(payReq);
    }
  }

  public static boolean checkWechatPay(final IWXAPI api, Context context) {
    // A missing WeChat app shows a "WeChat not installed" toast and returns false.
    if (!api.isWXAppInstalled()) {
      Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
      return false;
    } else if (api.getWXAppSupportAPI() < 570425345) {
      Toast.makeText(context, "微信版本过低，不支持微信支付", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * 生成微信支付请求
   */
  public static PayReq genWechatPayRequest(String jsonString, long orderId) {
    Gson gson = new Gson();
    WechatPay wechatPay = gson.fromJson(jsonString, WechatPay.class);
    PayReq payRequest = null;
    // A null from Gson, for null or empty input, makes the method return null.
    if (wechatPay != null) {
      payRequest = new PayReq();
      payRequest.appId = wechatPay.appid;
      payRequest.partnerId = wechatPay.partnerid;
      payRequest.prepayId = wechatPay.prepayid;
      payRequest.nonceStr = wechatPay.noncestr;
      payRequest.timeStamp = wechatPay.timestamp;
      payRequest.packageValue = wechatPay.packageValue;
      payRequest.sign = wechatPay.sign;
      // The order id goes in extData as a decimal string, so 42 becomes "42", and it travels with
      // the request.
      payRequest.extData = String.valueOf(orderId);
    }
    return payRequest;
  }

  @JsonBean
  public static class WechatPay {
    String appid;
    String prepayid;
    String partnerid;
    String noncestr;
    String timestamp;
    /**
     * The JSON key is "package", which is a Java keyword, so the field needs a different name and
     * this mapping.
     */
    @SerializedName("package")
    String packageValue;
    String sign;
  }
}
