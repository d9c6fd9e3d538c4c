/*
 * Holds a category string with a list of BankCard entries. The getters and setters store and
 * return the list reference exactly as given.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;
import com.sankuai.pay.booking.BankCard;

import java.util.List;

@JsonBean
public class CateBank
{
    private String category;
    /**
     * Null until setBanks is called, unlike category, which is also null by default.
     */
    private List<BankCard> banks;

    public List<BankCard> getBanks()
    {
        return this.banks;
    }

    public String getCategory()
    {
        return this.category;
    }

    public void setBanks(List<BankCard> banks)
    {
        this.banks = banks;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }
}
