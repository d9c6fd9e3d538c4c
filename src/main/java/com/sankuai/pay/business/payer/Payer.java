/*
 * Defines the common entry point for every payment channel. execute takes the calling Context, the
 * request's PayParams, the server's result string, and a Bundle of extras keyed by the ARG_
 * constants. The ID_ constants are the payId values PayerFactory switches on. BROADCAST_ACTION is
 * what the web-based payers broadcast, and REQUEST_DALLANEX_RESULT is the request code UMPayer
 * uses with startActivityForResult.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.pay.model.request.PayRequest;

/**
 * 不同支付的支付方式
 * 
 */
public interface Payer {

  static final String BROADCAST_ACTION = "com.sankuai.pay.web";

  static final String ARG_ID = "id";
  static final String ARG_TITLE = "title";
  static final String ARG_URL = "url";
  /**
   * This key holds the Serializable BankCard that UMPayer reads; it must be present for that
   * payer.
   */
  static final String ARG_BANK_CARD = "bank";

  // 支付宝APP支付
  static final int ID_ALIPAYAPP = 101;
  // 支付宝网页支付
  static final int ID_ALIPAYWAP = 201;
  // 银联支付
  static final int ID_UPPAY = 302;
  // 联动优势支付结果的请求码
  static final int REQUEST_DALLANEX_RESULT = 11;

  // 微信APP支付
  static final int ID_WEIXINPAY = 402;
  // 财付通 WAP支付
  static final int ID_TENPAYWAP = 401;
  // 财付通一键支付
  static final int ID_TENCENT_QUICK = 403;

  // 建行支付
  static final int ID_CCB = 602;
  // 易宝支付
  static final int ID_YEEPAY = 601;
  // 联动优势
  static final int ID_DALLANEX = 501;

  // 无需第三方，直接回调支付成功
  static final int ID_CREDIT = 1;
  // 无效支付
  static final int ID_INVALID = -1;
  // 仅网银支付
  static final int ID_BANK = 999;

  /**
   * result is interpreted per channel: a URL, a trade number, or JSON for Gson.
   */
  void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras);
}
