/*
 * Handles the bank list answer and clicks on the two lists. onResult passes the work to the
 * activity's handler, so views are only touched on that handler's thread. showBanks checks the
 * answer, splits the cards by type into the activity's credit and debit lists, attaches adapters
 * and this click listener, and switches the visible layouts to the bank list. A click finds the
 * bank in the list that belongs to the clicked view.
 */
package com.gardatec.android.oneclickpay.open;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonCallback;
import unnamed.ResponseChecker;

/**
 * Callback of the bank list request: fills the credit and debit card lists and shows them; a tapped
 * bank opens the new card form.
 */
final class BindCallback implements JsonCallback, AdapterView.OnItemClickListener {
  final PayActivity activity;

  BindCallback(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(final JSONObject result) {
    activity.handler.post(new Runnable() {
      @Override
      public void run() {
        showBanks(result);
      }
    });
  }

  @SuppressWarnings("unchecked")
  final void showBanks(JSONObject result) {
    // Loading is hidden before any check, so it also ends when the answer is an error.
    activity.hideLoading();
    // When ResponseChecker reports an error, nothing else on the screen changes.
    if (ResponseChecker.isError(activity, result)) {
      return;
    }
    String retCode = result.optString("retcode");
    // Any retcode other than 0, including a missing one that optString returns as an empty string,
    // shows an alert with the code and retmsg.
    if (!"0".equals(retCode)) {
      activity.showAlert(retCode, result.optString("retmsg"));
      return;
    }
    // New lists each time, so a repeated answer replaces the earlier banks instead of adding to
    // them.
    activity.creditBanks = new ArrayList();
    activity.debitBanks = new ArrayList();
    JSONArray cards = result.optJSONArray("cards");
    // A missing cards array leaves both lists empty.
    for (int i = 0; cards != null && i < cards.length(); i++) {
      JSONObject bank = cards.optJSONObject(i);
      // Only type CREDIT goes to the credit list; any other type, or none at all, counts as debit.
      if ("CREDIT".equals(bank.optString("type"))) {
        activity.creditBanks.add(bank);
      } else {
        activity.debitBanks.add(bank);
      }
    }
    activity.creditBankList.setAdapter(new BankListAdapter(activity, activity.creditBanks));
    activity.debitBankList.setAdapter(new BankListAdapter(activity, activity.debitBanks));
    // One listener serves both lists; onItemClick tells them apart by the parent view.
    activity.creditBankList.setOnItemClickListener(this);
    activity.debitBankList.setOnItemClickListener(this);
    // Shows the bind and bank list layouts and hides the welcome, new card and price layouts.
    activity.welcomeLayout.setVisibility(View.GONE);
    activity.bindLayout.setVisibility(View.VISIBLE);
    activity.fillBankInfoLayout.setVisibility(View.VISIBLE);
    activity.bankListLayout.setVisibility(View.VISIBLE);
    activity.newCardLayout.setVisibility(View.GONE);
    activity.priceProductLayout.setVisibility(View.GONE);
    activity.titleTxt.setText("银行卡一键支付");
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes the list behind the clicked view, the same list that view's adapter was
    // built from.
    ArrayList banks = parent == activity.creditBankList ? activity.creditBanks : activity.debitBanks;
    activity.selectBank((JSONObject) banks.get(position));
  }
}
