/*
 * Maps a payId from the Payer constants to a new Payer for that channel.
 */
package com.sankuai.pay.business.payer;

/**
 * 支付方式工厂类
 * 
 */
public class PayerFactory {

  /**
   * Every call creates a fresh instance, so a callback set on one Payer is not shared. Ids with no
   * case, such as ID_INVALID and ID_BANK, return null, and callers must check for that.
   */
  public static Payer getPayer(int payId) {
    Payer payer = null;
    switch (payId) {
      case Payer.ID_ALIPAYAPP:
        payer = new AliAppPayer();
        break;
      case Payer.ID_ALIPAYWAP:
        payer = new AliWapPayer();
        break;
      case Payer.ID_UPPAY:
        payer = new UPPPayer();
        break;
      case Payer.ID_DALLANEX:
        payer = new UMPayer();
        break;
      case Payer.ID_CREDIT:
        payer = new MTPayer();
        break;
      case Payer.ID_TENCENT_QUICK:
        payer = new TencentQuickPayer();
        break;
      case Payer.ID_TENPAYWAP:
        payer = new TenWapPayer();
        break;
      case Payer.ID_YEEPAY:
        payer = new YeePayer();
        break;
      case Payer.ID_CCB:
        payer = new CCBPayer();
        break;
      case Payer.ID_WEIXINPAY:
        payer = new WechatPayer();
        break;
    }
    return payer;
  }
}
