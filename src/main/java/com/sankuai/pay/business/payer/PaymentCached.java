/*
 * Remembers the last payment choice across app runs in the private SharedPreferences file
 * "paymentcached". It is a process-wide singleton. The setters only stage values in fields; commit
 * writes the payment id and the Gson-encoded bank card, and centerCommit writes the pay type. The
 * getters always read from preferences, so staged values are not visible until the matching commit
 * runs.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.pay.PayRequestFactory;
import com.sankuai.pay.model.bean.BankCard;

// 缓存最后一次支付数据
public class PaymentCached {

  private SharedPreferences sharedPreference;
  private int payId; // 支付方式
  private BankCard bankCard; // 银行卡数据
  private String payType; // 支付类型
  /**
   * The single instance keeps the context of its first caller; later contexts are ignored.
   */
  private static PaymentCached instance;

  private final Gson gson = PayRequestFactory.getInstance().getGsonProvider().get();

  private PaymentCached(Context context) {
    sharedPreference = context.getSharedPreferences("paymentcached", Context.MODE_PRIVATE);
  }

  /**
   * The method is synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized PaymentCached getInstance(Context context) {
    if (instance == null) {
      instance = new PaymentCached(context);
    }
    return instance;
  }

  public void setLastPayment(int paymentId, BankCard bankCard) {
    payId = paymentId;
    this.bankCard = bankCard;
  }

  public int getLastPaymentId() {
    // ID_INVALID is returned when nothing has been committed yet.
    int paymentId = sharedPreference.getInt("paymentid", Payer.ID_INVALID);
    return paymentId;
  }

  public BankCard getLastBankCard() {
    BankCard bankCard = null;
    String jsonData = sharedPreference.getString("bankcard", "");
    // An empty string means "no card", which matches how commit stores a null bankCard.
    if (!TextUtils.isEmpty(jsonData)) {
      bankCard = gson.fromJson(jsonData, BankCard.class);
    }
    return bankCard;
  }

  public void commit() {
    // Both keys are written together in one synchronous commit, so the id and the card stay
    // consistent.
    sharedPreference.edit().putInt("paymentid", payId)
        .putString("bankcard", bankCard == null ? "" : gson.toJson(bankCard)).commit();
  }

  public void setLastPayType(String payType) {
    this.payType = payType;
  }

  public String getLastPayType() {
    String payType = sharedPreference.getString("paytype", "");
    return payType;
  }

  public void centerCommit() {
    // Only the pay type is written here. It is kept apart from commit, so each pair of setter and
    // commit updates its own keys.
    sharedPreference.edit().putString("paytype", payType).commit();
  }

}
