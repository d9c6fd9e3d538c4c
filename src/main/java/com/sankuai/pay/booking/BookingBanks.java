/*
 * Holds the credit and debit BankCard lists as a bean. The getters return the stored lists
 * themselves, which stay null until they are set.
 */
package com.sankuai.pay.booking;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class BookingBanks {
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
