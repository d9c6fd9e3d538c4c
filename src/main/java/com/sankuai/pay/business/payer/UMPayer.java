/*
 * Opens DallanexActivity for a card payment and waits for its result. The result string becomes
 * tradeNo, and the BankCard under ARG_BANK_CARD supplies the card type and bank name. The outcome
 * comes back to the calling Activity's onActivityResult with REQUEST_DALLANEX_RESULT, so context
 * must be an Activity and the bank card extra is required.
 */
package com.sankuai.pay.business.payer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.request.PayRequest;
import com.dallanex.creditcard.android.DallanexActivity;

public class UMPayer implements Payer {

  @Override
  public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
    Intent intent = new Intent(context, DallanexActivity.class);
    BankCard bankCard = (BankCard) extras.getSerializable(ARG_BANK_CARD);
    intent.putExtra("tradeNo", result);
    // The card type is sent as a decimal string, so 2 becomes "2".
    intent.putExtra("cardType", String.valueOf(bankCard.getType()));
    intent.putExtra("bankName", bankCard.getName());
    ((Activity) context).startActivityForResult(intent, REQUEST_DALLANEX_RESULT);
  }
}
