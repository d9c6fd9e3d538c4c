/*
 * Receives the stages of one payment: start, data loaded, success with optional bank cards, a
 * user-facing failure message, or an exception.
 */
package com.sankuai.pay.business.payer;

import com.sankuai.pay.model.bean.BankCard;

public interface PayCallback {
  // 开始
  void onPreExecute();

  // 访问数据成功
  void onDataLoaded();

  // 支付成功
  void onSuccess(int payId, long orderId, String orderTitle, BankCard... bankCard);

  // 支付失败
  void onFail(String failMsg);

  // 出现异常
  void onException(Exception e);
}
