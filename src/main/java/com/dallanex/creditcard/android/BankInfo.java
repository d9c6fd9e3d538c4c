/*
 * Serializable holder for a bank's name, code and type; the class offers setters only, with no
 * getters.
 */
package com.dallanex.creditcard.android;

import java.io.Serializable;

public class BankInfo implements Serializable {
    private String name;
    private String code;
    private String type;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

}
