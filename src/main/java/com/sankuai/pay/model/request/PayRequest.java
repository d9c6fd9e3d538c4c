/*
 * Builds the "buynow" payment call. PayParams collects the order, the pay method and optional
 * extras. appendParams copies them onto the RpcBuilder it is given and adds the optional string
 * keys only when they hold text.
 */
package com.sankuai.pay.model.request;

import android.text.TextUtils;

import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.pay.model.bean.PayResult;

public class PayRequest extends BasePayRequest<PayResult> {
    private static final String BUYNOW_METHOD = "buynow";
    private PayParams params;

    public static class PayParams {
        public long orderId; // 订单ID
        public int payId; // 支付方式
        public boolean useCredit;
        /**
         * Starts empty, so a caller that keeps enableCheck on still sends a "checkcode" value
         * without setting one.
         */
        public String checkCode = "";
        public int point; // 积分数
        public String voucherCode; // 券code
        public String bankType; // 银行代码
        public String location;
        /**
         * -1 means there was no earlier pay method. appendParams sends "lastpay" only for values
         * above -1, so 0 is still sent.
         */
        public int lastPayId = -1; // 上一支付方式
        public String lastBank; // 上一支付银行代码
        public boolean enableCheck = true;
    }

    public PayRequest(PayParams params) {
        this.params = params;
    }

    @Override
    protected void appendParams(RpcBuilder builder) {
        // 直接购买

        // ----------------- 必选参数 ---------------------------------------
        builder.addParams("orderid", this.params.orderId);
        builder.addParams("payid", this.params.payId);

        // ----------------- 可选参数 ---------------------------------------
        if (this.params.enableCheck) {
            // "check" goes as 1 together with "checkcode" only while enableCheck is true, which is
            // its default. Turning it off leaves both keys out.
            builder.addParams("check", 1);
            builder.addParams("checkcode", this.params.checkCode);
        }

        if (!TextUtils.isEmpty(this.params.voucherCode)) {
            builder.addParams("cardcode", this.params.voucherCode);
        }

        // 不使用 credit 时 nocredit 为 true
        builder.addParams("nocredit", this.params.useCredit ? false : true);

        // 银行代码
        if (!TextUtils.isEmpty(this.params.bankType)) {
            builder.addParams("banktype", this.params.bankType);
        }

        // 上一个支付方式
        if (this.params.lastPayId > -1) {
            builder.addParams("lastpay", this.params.lastPayId);
        }

        if (!TextUtils.isEmpty(this.params.lastBank)) {
            builder.addParams("lastbank", this.params.lastBank);
        }

        if (!TextUtils.isEmpty(this.params.location)) {
            builder.addParams("location", this.params.location);
        }

        // The point count is always sent, even when it is 0. The string extras above are skipped
        // when null or empty.
        builder.addParams("point", this.params.point);
    }

    @Override
    protected String getMethod() {
        return BUYNOW_METHOD;
    }
}
