package com.sankuai.pay.model.request;

public class PayRequest$PayParams {
    public String bankType;
    /**
     * This is sent only when enableCheck is true.
     */
    public String checkCode = "";
    public boolean enableCheck = true;
    public String lastBank;
    /**
     * Any negative value, including this default, makes PayRequest omit lastpay.
     */
    public int lastPayId = -1;
    public long orderId;
    public int payId;
    public boolean useCredit;
    public String voucherCode;
    public String location;

    public int point;
}
