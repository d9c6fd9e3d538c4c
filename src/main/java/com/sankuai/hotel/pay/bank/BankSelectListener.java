/*
 * Callback through which BankListFragment hands the tapped card to its host activity.
 */
package com.sankuai.hotel.pay.bank;

import com.sankuai.pay.model.bean.BankCard;

public interface BankSelectListener {
    void onBankSelected(BankCard bankCard);
}
