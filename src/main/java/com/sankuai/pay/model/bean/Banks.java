/*
 * Holds a bank-card listing as two BankCard lists, one for debit and one for credit, on top of the
 * shared RPC result fields.
 */
package com.sankuai.pay.model.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

@JsonBean
public class Banks extends BaseRpcResult {

    /**
     * Each list stays null when the response omits its key, and the setters store the given list
     * reference without copying it.
     */
    private List<BankCard> debit;
    private List<BankCard> credit;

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
