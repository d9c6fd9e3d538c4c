/*
 * Serializable record of a card used before: bank id, code, name and type, plus card number,
 * holder, expiry date, pay elements and a mobile id. Every field has a setter, but only card
 * number, holder, expiry date and mobile id can be read back through getters.
 */
package com.dallanex.creditcard.android;

import java.io.Serializable;

public class HistoryBankInfo implements Serializable {
    private String bankId;
    private String bankCode;
    private String bankName;
    private String bankType;
    private String cardNumber;
    private String cardHolder;
    private String expiryDate;
    private String payElements;
    private String mobileId;

    /**
     * Returns the value exactly as it was set, with no masking or formatting; it is null until
     * setCardNumber is called.
     */
    public String getCardNumber() {
    	return cardNumber;
    }
    
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
    
    public String getCardHolder() {
    	return cardHolder;
    }
    
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
    
    public String getExpiryDate() {
    	return expiryDate;
    }
    
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }


    public void setPayElements(String payElements) {
        this.payElements = payElements;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
}
