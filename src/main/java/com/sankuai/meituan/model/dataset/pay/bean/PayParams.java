/*
 * Collects the inputs for a pay request: order id, pay id, bank type, card code, check code,
 * device id, a nocredit flag and a check int, all set through plain accessors.
 */
package com.sankuai.meituan.model.dataset.pay.bean;

public class PayParams {
    String banktype;
    String cardcode;
    String checkcode;
    String deviceid;
    boolean nocredit;
    long orderid;
    /**
     * payid is a plain int, and nothing here restricts it to the id constants declared in PayBean.
     */
    int payid;
    /**
     * check starts at 1, as in PayOrderParams. The other fields start at 0, false or null.
     */
    int check = 1;

    public String getBanktype() {
        return this.banktype;
    }

    public void setBanktype(String banktype2) {
        this.banktype = banktype2;
    }

    public String getCardcode() {
        return this.cardcode;
    }

    public void setCardcode(String cardcode2) {
        this.cardcode = cardcode2;
    }

    public int getCheck() {
        return this.check;
    }

    public void setCheck(int check2) {
        this.check = check2;
    }

    public String getCheckcode() {
        return this.checkcode;
    }

    public void setCheckcode(String checkcode2) {
        this.checkcode = checkcode2;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid2) {
        this.deviceid = deviceid2;
    }

    public boolean isNocredit() {
        return this.nocredit;
    }

    public void setNocredit(boolean nocredit2) {
        this.nocredit = nocredit2;
    }

    public long getOrderid() {
        return this.orderid;
    }

    public void setOrderid(long orderid2) {
        this.orderid = orderid2;
    }

    public int getPayid() {
        return this.payid;
    }

    public void setPayid(int payid2) {
        this.payid = payid2;
    }
}
