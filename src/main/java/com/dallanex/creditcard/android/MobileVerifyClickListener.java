/*
 * Click handler that checks the phone number typed into a PaymentInputView and, if it passes,
 * posts an SMS verification-code request. The request's response goes to an AsyncResponseHandler
 * built on the same view. The handler shares state by writing that view's fields directly.
 */
package com.dallanex.creditcard.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class MobileVerifyClickListener
  implements View.OnClickListener
{
  final PaymentInputView inputView;
  final EditText mobileInput;

  MobileVerifyClickListener(PaymentInputView inputView, EditText mobileInput)
  {
    this.inputView = inputView;
    this.mobileInput = mobileInput;
  }

  @Override
  public void onClick(View view)
  {
    // Focus moves and the keyboard hides on every click, before validation decides anything.
    this.mobileInput.requestFocus();
    CommonUtils.hideKeyboard(this.inputView.activity2);
    Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(PaymentInputView.class), "10100015", true);
    String phone = this.inputView.phoneInput.getText().toString();
    // An empty entry, one under 11 characters (a 10-digit entry, say) or one rejected by
    // isValidPhone only flags the phone field and sends no request.
    if ((TextUtils.isEmpty(phone)) || (phone.length() < 11) || (!CommonUtils.isValidPhone(phone)))
    {
      this.inputView.setFieldErrorState(this.inputView.phoneInput, true);
    }
    else
    {
      // Both fields are set before the request is posted, so the view already holds them when any
      // response arrives.
      this.inputView.smsSentTo = phone;
      this.inputView.codeRequested = true;
      this.inputView.loadingDialog.showProgress("正在请求下发短信验证码...");
      Analytics.onEvent(this.inputView.activity, ClassNameUtil.getPageName(ReportPage.class), "10200003", "(202003)" + phone, false);
      // request the SMS verification code for the entered phone number
      AsyncHttpClient.getInstance(this.inputView.activity).postEntity(this.inputView.activity, "https://m.pay-gateway.example:8080/wirelessbusi/commenurl", new RequestParams("202003", 513, new String[][] { { "tradeNo", this.inputView.activity.tradeNo }, { "busiType", "1" }, { "mobileId", phone } }), new AsyncResponseHandler(this.inputView));
    }
  }
}
