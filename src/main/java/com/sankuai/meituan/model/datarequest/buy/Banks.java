/*
 * Holds the bank list result as separate credit and debit lists; BanksRequest also sets the
 * inherited success and message fields on it.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

public class Banks extends BaseRpcResult {

    /**
     * Either list stays null when the response omits it, which is why BanksRequest checks each one
     * with CollectionUtils.isEmpty.
     */
    private List<BankCard> credit;
    private List<BankCard> debit;

    public List<BankCard> getCredit() {
        return credit;
    }

    public List<BankCard> getDebit() {
        return debit;
    }

    public void setCredit(List<BankCard> credit) {
        this.credit = credit;
    }

    public void setDebit(List<BankCard> debit) {
        this.debit = debit;
    }
}
