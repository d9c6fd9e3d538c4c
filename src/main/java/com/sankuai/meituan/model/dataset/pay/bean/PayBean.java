/*
 * Describes one payment option by numeric id, display name, bank type and bank category, and
 * publishes named id constants and display-name strings. It is Serializable with a fixed
 * serialVersionUID, and the category checks compare bankCate against the credit and debit
 * literals.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    public static final String CATE_CREDIT = "credit";
    public static final String CATE_DEBIT = "debit";
    public static final int ID_ALIPAYAPP = 101;
    public static final int ID_ALIPAYWAP = 201;
    public static final int ID_BANK = 999;
    public static final int ID_CREDIT = 1;
    public static final int ID_INVALID = -1;
    public static final int ID_TENPAYWAP = 401;
    public static final int ID_DALLANEX = 501;
    public static final int ID_UPPAY = 301;
    public static final String NAME_ALIPAYAPP = "支付宝客户端支付";
    public static final String NAME_ALIPAYWAP = "支付宝网页支付";
    public static final String NAME_TENPAYWAP = "财付通支付";
    public static final String NAME_UPPAY = "银联支付";
    private static final long serialVersionUID = 1;
    private String bankCate;
    private String banktype;
    private String name;
    /**
     * Stored as payid but read and written through getId and setId, so code that goes by field
     * name, such as toString, sees payid.
     */
    private int payid;

    public String getBankCate() {
        return this.bankCate;
    }

    public String getBanktype() {
        return this.banktype;
    }

    public int getId() {
        return this.payid;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Calls equals on the literal, so a null bankCate gives false instead of throwing. The literal
     * matches CATE_CREDIT, just as the debit check matches CATE_DEBIT.
     */
    public boolean isCreditCate() {
        return "credit".equals(this.bankCate);
    }

    public boolean isDebitCate() {
        return "debit".equals(this.bankCate);
    }

    public void setBankCate(String bankCate2) {
        this.bankCate = bankCate2;
    }

    public void setBanktype(String banktype2) {
        this.banktype = banktype2;
    }

    public void setId(int id) {
        this.payid = id;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    /**
     * For example, id 301 with name "x", banktype "y" and bankCate null gives PayBean{payid=301,
     * name='x', banktype='y', bankCate='null'}.
     */
    public String toString() {
        return "PayBean{payid=" + this.payid + ", name='" + this.name + '\'' + ", banktype='" + this.banktype + '\'' + ", bankCate='" + this.bankCate + '\'' + '}';
    }
}
