package com.dallanex.creditcard.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class MobileVerifyClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;
  final EditText mobileInput;

  MobileVerifyClickListener(PaymentInputView paramPaymentInputView, EditText paramEditText)
  {
    this.inputView = paramPaymentInputView;
    this.mobileInput = paramEditText;
  }

  @Override
  public void onClick(View paramView)
  {
    this.mobileInput.requestFocus();
    CommonUtils.hideKeyboard(this.inputView.activity2);
    Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100015", true);
    String str = this.inputView.phoneInput.getText().toString();
    if ((TextUtils.isEmpty(str)) || (str.length() < 11) || (!CommonUtils.isValidPhone(str)))
    {
      this.inputView.setFieldErrorState(this.inputView.phoneInput, true);
    }
    else
    {
      this.inputView.smsSentTo = str;
      this.inputView.codeRequested = true;
      this.inputView.loadingDialog.showProgress("正在请求下发短信验证码...");
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(ReportPage.class), "10200003", "(202003)" + str, false);
      // request the SMS verification code for the entered phone number
      AsyncHttpClient.getInstance(this.inputView.activity).postEntity(this.inputView.activity, "http://m.pay-gateway.example:8080/wirelessbusi/commenurl", new RequestParams("202003", 513, new String[][] { { "tradeNo", this.inputView.activity.tradeNo }, { "busiType", "1" }, { "mobileId", str } }), new AsyncResponseHandler(this.inputView));
    }
  }
}
