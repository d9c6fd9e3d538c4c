/*
 * Runs a quick payment through the Tenpay SDK. execute parses the result JSON into QuickPay,
 * stores context, params and extras in fields, and passes this object to Tenpay.pay as the
 * IPayCallback. When the SDK calls onPayCallback, a result of "0" reports success through
 * PayCallback using those stored fields, and anything else shows msg as a toast. execute must
 * therefore run before onPayCallback, and one instance handles one payment at a time.
 */
package com.sankuai.pay.business.payer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;
import com.sankuai.pay.model.request.PayRequest;
import com.gardatec.android.oneclickpay.open.IPayCallback;
import com.gardatec.android.oneclickpay.open.Tenpay;

import roboguice.util.Ln;

public class TencentQuickPayer implements Payer, IPayCallback {

  private Context context;
  private PayRequest.PayParams payParams;
  private Bundle extras;
  private PayCallback callback;

  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    // These fields are kept only so that onPayCallback can build its success report later.
    this.context = context;
    this.payParams = payParams;
    this.extras = extras;
    Gson gson = new Gson();
    QuickPay quickPayBean = gson.fromJson(result, QuickPay.class);
    // The log line uses QuickPay.toString.
    Ln.d(quickPayBean);
    // A non-empty bank_type chooses the overload that takes the bank type between token and
    // timestamp; otherwise the shorter overload is used.
    if(!TextUtils.isEmpty(quickPayBean.getBanktype())){
      Tenpay.pay(context, quickPayBean.getBargainorId(), quickPayBean.getUserId(),
              quickPayBean.getToken(), quickPayBean.getBanktype(), String.valueOf(quickPayBean.getTimestamp()),
              quickPayBean.getSign(), this);
    }else {
      Tenpay.pay(context, quickPayBean.getBargainorId(), quickPayBean.getUserId(),
              quickPayBean.getToken(), String.valueOf(quickPayBean.getTimestamp()),
              quickPayBean.getSign(), this);
    }
  }

  public void setCallback(PayCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onPayCallback(String result, String msg) {
    // The SDK signals success with the string "0".
    if ("0".equals(result)) {
      if (callback != null) {
        callback.onSuccess(payParams.payId, payParams.orderId, extras.getString(ARG_TITLE));
      }
    } else {
      // Failures reach the user only as this toast; PayCallback is not told.
      Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
  }

  @JsonBean
  public static class QuickPay {
    private String bargainorId = "YOUR_BARGAINOR_ID";

    @SerializedName("user_id")
    private String userId;
    @SerializedName("token_id")
    private String token;
    private String sign;
    private long timestamp;
    @SerializedName("bank_type")
    private String banktype;

    public String getBargainorId() {
      return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
      this.bargainorId = bargainorId;
    }

    public String getUserId() {
      return userId;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public String getToken() {
      return token;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public String getSign() {
      return sign;
    }

    public void setSign(String sign) {
      this.sign = sign;
    }

    public long getTimestamp() {
      return timestamp;
    }

    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
    }

    public String getBanktype() {
        return banktype;
    }

    public void setBanktype(String banktype) {
        this.banktype = banktype;
    }

    @Override
    public String toString() {
      // banktype is left out of this text.
      return "QuickPayBean{" +
              "bargainorId='" + bargainorId + '\'' +
              ", userId=" + userId +
              ", token='" + token + '\'' +
              ", sign='" + sign + '\'' +
              ", timestamp=" + timestamp +
              '}';
    }
  }
}
