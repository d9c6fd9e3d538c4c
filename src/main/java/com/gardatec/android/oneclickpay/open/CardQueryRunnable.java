/*
 * Applies the result of a transaction query to PayActivity, reached through a PayActivityHolder.
 * On retcode "0" it stores the result as transInfo and fills the price and description labels in
 * every panel, then picks a flow. With hasBankType set, the first entry of "cards" must be enabled
 * and within its per-payment limit before the bind screen opens, either for new card entry when
 * "users" is empty or for paying with a bound card. Without hasBankType, a non-empty "users" list
 * shows the bound-card panel, and otherwise bindCard is called with the token id. Any other
 * retcode, or a null result, ends in showAlert.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayUtils;

final class CardQueryRunnable implements Runnable {

  /**
   * Only its activity field is used, and every read and write goes to that PayActivity.
   */
  private PayActivityHolder host;

  private final JSONObject result;

  CardQueryRunnable(PayActivityHolder host, JSONObject result) {
    this.host = host;
    this.result = result;
  }

  @Override
  public final void run() {
    if (this.result != null) {
      String retCode = this.result.optString("retcode");
      if ("0".equals(retCode)) {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) this.host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the card number field's window before the panels switch.
        imm.hideSoftInputFromWindow(this.host.activity.cardNumberEdt.getWindowToken(), 0);
        // 展示界面
        this.host.activity.transInfo = this.result;
        String txnAmt = this.result.optString("total_fee");
        String productName = this.result.optString("desc");
        // total_fee is passed through PayUtils.formatFee and the yuan suffix is appended; the same
        // text then goes to all four price labels.
        txnAmt = new StringBuilder(String.valueOf(PayUtils.formatFee(txnAmt))).append("元").toString();
        this.host.activity.newCardPriceTxt.setText(txnAmt);
        this.host.activity.newCardDescTxt.setText(productName);

        this.host.activity.newCardPriceTxt2.setText(txnAmt);
        this.host.activity.newCardDescTxt2.setText(productName);

        this.host.activity.oldCardPriceTxt.setText(txnAmt);
        this.host.activity.oldCardDescTxt.setText(productName);

        this.host.activity.successProductDesc.setText("商品名称 :  " + productName);
        this.host.activity.successAmountDesc.setText(txnAmt);

        // 是否允许保存绑定关系
        boolean saveCheckbox = "1".equals(this.host.activity.transInfo.optString("show_savecheckbox", "0"));
        if (saveCheckbox) {
          this.host.activity.agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
          this.host.activity.agreeCheckBox.setVisibility(View.GONE);
        }
        JSONArray cards = this.host.activity.transInfo.optJSONArray("cards");
        JSONArray users = this.host.activity.transInfo.optJSONArray("users");

        // With hasBankType set, the first element of cards is taken as the selected bank, and a
        // missing or empty cards array gives an error alert instead.
        if (this.host.activity.hasBankType) {
          if (cards != null && cards.length() != 0) {
            try {
              this.host.activity.selectedCard = cards.getJSONObject(0);
            } catch (JSONException e) {
              e.printStackTrace();
              this.host.activity.showAlert("-1", "很抱歉，查询当前选择银行信息出错。");
              // Returning here stops the flow, so no panel changes after the alert.
              return;
            }
            // 验证当前卡是否停用
            String disabledStr = this.host.activity.selectedCard.optString("disabled", "0");
            // Only "1" counts as disabled, and a missing key defaults to "0".
            boolean disabled = "1".equals(disabledStr);
            if (disabled) {
              this.host.activity.showAlert("-4", "很抱歉，当前选择银行正在维护中，请稍后重试。");
            } else {
              // 验证卡限额
              long oneTimeMax = this.host.activity.selectedCard.optLong("pay_oncelimit", 0L);
              long amt = this.host.activity.transInfo.optLong("total_fee");
              // A limit of 0, which is also the default when pay_oncelimit is absent, means no
              // limit. The message divides by 100 with integer division, so a limit of 50050 shows
              // as 500.
              if (oneTimeMax != 0 && amt > oneTimeMax) {
                this.host.activity.showAlert("-3", "订单金额已超过该卡支付限额(" + oneTimeMax / 100 + "元/笔)");
              } else {
                // 保存银行卡名
                this.host.activity.bankName = this.host.activity.selectedCard.optString("name");
                this.host.activity.titleTxt.setText(this.host.activity.bankName);

                this.host.activity.welcomeLayout.setVisibility(View.GONE);
                this.host.activity.bindLayout.setVisibility(View.VISIBLE);
                this.host.activity.bankListLayout.setVisibility(View.GONE);
                this.host.activity.priceProductLayout.setVisibility(View.VISIBLE);
                // An empty or absent users array leads to the card entry form; otherwise the first
                // user is taken as the bound one.
                if (users == null || users.length() == 0) {
                  // 新用户: 展示绑定流程
                  this.host.activity.fillBankInfoLayout.setVisibility(View.VISIBLE);
                  this.host.activity.newCardLayout.setVisibility(View.VISIBLE);

                  // 绑定卡支持 - 是否显示CVV
                  String needCvv = this.host.activity.selectedCard.optString("needcvv");
                  // Only "1" shows the CVV field; any other value, or a missing key, hides it. The
                  // expiry field below follows the same rule.
                  if ("1".equals(needCvv)) {
                    this.host.activity.cardCvvEdt.setVisibility(View.VISIBLE);
                  } else {
                    this.host.activity.cardCvvEdt.setVisibility(View.GONE);
                  }

                  // 绑定卡支持 - 是否显示有效期
                  String needThru = this.host.activity.selectedCard.optString("needthru");
                  if ("1".equals(needThru)) {
                    this.host.activity.cardExpireEdt.setVisibility(View.VISIBLE);
                  } else {
                    this.host.activity.cardExpireEdt.setVisibility(View.GONE);
                  }
                  this.host.activity.cardNumberEdt.requestFocus();
                } else {
                  // 老用户: 展示单卡支付流程
                  try {
                    this.host.activity.bindedUserInfo = users.getJSONObject(0);
                  } catch (JSONException e) {
                    e.printStackTrace();
                    this.host.activity.showAlert("-1", "很抱歉，查询当前选择银行信息出错。");
                    return;
                  }
                  this.host.activity.bindedPayLayout.setVisibility(View.VISIBLE);
                  // 展示银行卡信息
                  int index = this.host.activity.bankName.indexOf("-");
                  if (index > 0) {
                    this.host.activity.oldCardInfo.setBankName(this.host.activity.bankName.substring(0, index));
                  } else {
                    this.host.activity.oldCardInfo.setBankName(this.host.activity.bankName);
                  }
                  this.host.activity.oldCardInfo.setBankCardTail(this.host.activity.selectedCard.optString("card_tail"));
                  this.host.activity.oldCardInfo.setBankLogo(this.host.activity.selectedCard.optString("image_id"));
                  String cardType = this.host.activity.selectedCard.optString("type");
                  // Only the exact type "CREDIT" is labelled as a credit card; every other value,
                  // including a missing one, is labelled as a savings card.
                  if (cardType.equals("CREDIT")) {
                    this.host.activity.oldCardInfo.setBankType("信用卡");
                  } else {
                    this.host.activity.oldCardInfo.setBankType("储蓄卡");
                  }
                  // The bound user's uin, safe_type, sec_key and seed_time go to cacheBankInfo,
                  // with null as the last argument.
                  if (this.host.activity.bindedUserInfo != null) {
                    this.host.activity.cacheBankInfo(this.host.activity.bindedUserInfo.optString("uin"),
                        this.host.activity.bindedUserInfo.optString("safe_type"), this.host.activity.bindedUserInfo.optString("sec_key"),
                        this.host.activity.bindedUserInfo.optString("seed_time"), null);
                  }
                }
              }
            }
          } else {
            this.host.activity.showAlert("-1", "很抱歉，查询当前选择银行信息出错，请稍后重试。");
          }
        } else {
          // Without hasBankType, a non-empty users list leads to the bound-card panel, but cards
          // must then be non-empty or an alert ends the flow.
          if (users != null && users.length() != 0) {
            if (cards == null || cards.length() == 0) {
              this.host.activity.showAlert("-1", "很抱歉，查询当前选择银行信息出错，请稍后重试。");
              return;
            }
            try {
              this.host.activity.selectedCard = cards.getJSONObject(0);
              String cardUin = this.host.activity.selectedCard.optString("uin");
              int l = users.length();
              // Each user whose uin equals the first card's uin overwrites bindedUserInfo, so with
              // duplicates the last match wins. With no match, the field keeps whatever value it
              // had before.
              for (int i = 0; i < l; i++) {
                if (cardUin.equals(users.getJSONObject(i).optString("uin"))) {
                  this.host.activity.bindedUserInfo = users.getJSONObject(i);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // A JSON error clears bindedUserInfo, which skips the cacheBankInfo call below.
              this.host.activity.bindedUserInfo = null;
            }

            this.host.activity.welcomeLayout.setVisibility(View.GONE);
            this.host.activity.bindLayout.setVisibility(View.VISIBLE);
            // 展示银行卡信息
            this.host.activity.bindedPayLayout.setVisibility(View.VISIBLE);
            this.host.activity.fillBankInfoLayout.setVisibility(View.GONE);

            this.host.activity.bankName = this.host.activity.selectedCard.optString("name");
            this.host.activity.titleTxt.setText(this.host.activity.bankName);
            // bankType is set only in this branch, from the card's code field.
            this.host.activity.bankType = this.host.activity.selectedCard.optString("code");

            int index = this.host.activity.bankName.indexOf("-");
            if (index > 0) {
              this.host.activity.oldCardInfo.setBankName(this.host.activity.bankName.substring(0, index));
            } else {
              this.host.activity.oldCardInfo.setBankName(this.host.activity.bankName);
            }
            this.host.activity.oldCardInfo.setBankCardTail(this.host.activity.selectedCard.optString("card_tail"));
            this.host.activity.oldCardInfo.setBankLogo(this.host.activity.selectedCard.optString("image_id"));
            String cardType = this.host.activity.selectedCard.optString("type");
            if (cardType.equals("CREDIT")) {
              this.host.activity.oldCardInfo.setBankType("信用卡");
            } else {
              this.host.activity.oldCardInfo.setBankType("储蓄卡");
            }
            if (this.host.activity.bindedUserInfo != null) {
              this.host.activity.cacheBankInfo(this.host.activity.bindedUserInfo.optString("uin"),
                  this.host.activity.bindedUserInfo.optString("safe_type"), this.host.activity.bindedUserInfo.optString("sec_key"),
                  this.host.activity.bindedUserInfo.optString("seed_time"), null);
            }
          } else {
            // With no users, bindCard receives a request holding only token_id; exceptions from
            // put or bindCard are printed and otherwise ignored.
            JSONObject tokenIdRequest = new JSONObject();
            try {
              tokenIdRequest.put("token_id", this.host.activity.tokenId);
              host.activity.bindCard(tokenIdRequest);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

        }

      } else {
        // A non-zero retcode is shown together with the server's retmsg.
        this.host.activity.showAlert(retCode, this.result.optString("retmsg"));
      }
    } else {
      // A null result gets a generic error alert with code -1.
      this.host.activity.showAlert("-1", "很抱歉，数据异常，请稍后重试。");
    }
  }
}
