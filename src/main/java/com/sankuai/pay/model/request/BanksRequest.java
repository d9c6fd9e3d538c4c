/*
 * Builds the "banklist" request that fetches available bank cards. Use the no-argument constructor
 * with no order, the orderId constructor for an existing order, or the dealSlug constructor for a
 * direct buy. The enableX and supportPayTypes methods return this so they can be chained, and each
 * one sets a flag that appendParams later turns into a parameter. convertDataElement parses the
 * reply into Banks, tags each card with a type, and copies success and msg from the top-level
 * object.
 */
package com.sankuai.pay.model.request;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.pay.model.bean.BankCard;
import com.sankuai.pay.model.bean.Banks;

import java.util.List;

public class BanksRequest extends BasePayRequest<Banks> {

    private static final String BANKLIST_METHOD = "banklist";
    private long orderId;
    private String dealSlug;
    private boolean enableDallaNex;
    private boolean enableTencentWapPay;
    private boolean enableTencentQuickPay;
    /**
     * A value of 0 (the default) or any negative value leaves supportpaytypes out of the request.
     */
    private int supportPayTypes = 0;

    public BanksRequest() { // 无订单或cashier中传递
    }

    public BanksRequest(long orderId) { // 已有订单生成
        this.orderId = orderId;
    }

    public BanksRequest(String dealSlug) { // 直接buy时传递
        this.dealSlug = dealSlug;
    }

    public BanksRequest enableDallaNex() {
        enableDallaNex = true;
        return this;
    }

    public boolean isDallaNexEnabled() {
        return enableDallaNex;
    }

    public BanksRequest enableTencentWapPay() {
        enableTencentWapPay = true;
        return this;
    }

    public boolean isTencentWapPayEnabled() {
        return enableTencentWapPay;
    }

    public BanksRequest enableTencentQuickPay() {
        enableTencentQuickPay = true;
        return this;
    }

    public boolean isTencentQuickPayEnabled() {
        return enableTencentQuickPay;
    }

    public BanksRequest supportPayTypes(int supportPayTypes) {
        this.supportPayTypes = supportPayTypes;
        return this;
    }

    public int getSupportPayTypes() {
        return supportPayTypes;
    }

    @Override
    public Banks convertDataElement(JsonElement data) {
        // data must be a JSON object; getAsJsonObject throws IllegalStateException otherwise.
        JsonObject object = data.getAsJsonObject();
        Banks banks;
        if (data.getAsJsonObject().has("banklist")) {
            // Only the "banklist" sub-object is parsed into Banks, using the gson instance from
            // the parent request classes.
            banks = gson.fromJson(data.getAsJsonObject().get("banklist"), Banks.class);

            List<BankCard> credit = banks.getCredit();//信用卡列表
            List<BankCard> debit = banks.getDebit();//储蓄卡列表

            // Credit cards are tagged with type 1 and debit cards with type 0. An empty list skips
            // its loop.
            if (!CollectionUtils.isEmpty(credit)) {
                for (BankCard card : credit) {
                    card.setType(1);
                }
            }
            if (!CollectionUtils.isEmpty(debit)) {
                for (BankCard card : debit) {
                    card.setType(0);
                }
            }
        } else {
            // With no "banklist" key, an empty Banks is still returned, so success and msg below
            // can be set on it.
            banks = new Banks();
        }

        // success and msg are read from the top level, beside "banklist", not from inside it.
        if (object.has("success")) {
            banks.setSuccess(object.get("success").getAsInt());
        }

        if (object.has("msg")) {
            banks.setMsg(object.get("msg").getAsString());
        }

        return banks;
    }

    @Override
    protected String getMethod() {
        return BANKLIST_METHOD;
    }

    /**
     * Overrides BasePayRequest.appendParams and is called from genRpcBuilder before the common
     * parameters. Every parameter is optional. For example, new
     * BanksRequest(123).enableTencentWapPay() adds orderid=123 and supporttenpaywap=true, while
     * the no-argument constructor adds none.
     */
    protected void appendParams(final RpcBuilder builder) {
        if (!TextUtils.isEmpty(dealSlug)) {
            builder.addParams("dealid", dealSlug);
        }
        // orderId stays 0 with the other constructors, so orderid is sent only when it is
        // positive.
        if (orderId > 0) {
            builder.addParams("orderid", orderId);
        }
        if (enableDallaNex) {
            builder.addParams("supportupay", true);
        }
        if (enableTencentWapPay) {
            builder.addParams("supporttenpaywap", true);
        }
        if (enableTencentQuickPay) {
            builder.addParams("supporttenpayquick", true);
        }
        if (supportPayTypes > 0) {
            builder.addParams("supportpaytypes", supportPayTypes);
        }
    }
}
