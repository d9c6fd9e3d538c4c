/*
 * Fetches the supported bank cards through the "banklist" RPC method and turns the reply into a
 * Banks object. genRpcBuilder passes the given BankInfoParams through as the call's parameters.
 * convertDataElement parses the nested "banklist" object, stamps each card's type from the list it
 * arrived in, and then copies "success" and "msg" from the outer data object.
 */
package com.sankuai.meituan.model.datarequest.buy;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.RpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.BankInfoParams;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BanksRequest extends RpcRequest<Banks> {

    private static final String BANKLIST_METHOD = "banklist";

    private BankInfoParams params;

    public BanksRequest(final BankInfoParams params) {
        super();

        this.params = params;
    }

    @Override
    public Banks convertDataElement(JsonElement data) {
        JsonObject jsonObject = data.getAsJsonObject();

        Banks banks = null;
        // The card lists sit under a key with the same name as the method; when it is absent an
        // empty Banks is created so the status fields below can still be set.
        if (data.getAsJsonObject().has(BANKLIST_METHOD)) {
            banks = gson.fromJson(data.getAsJsonObject().get(BANKLIST_METHOD), Banks.class);
            List<BankCard> credit = banks.getCredit();
            List<BankCard> debit = banks.getDebit();
            // Credit cards get type 1 and debit cards type 0, so a card keeps its kind even after
            // the two lists are merged; null or empty lists are skipped.
            if (!CollectionUtils.isEmpty(credit)) {
                for (BankCard bankCard : credit) {
                    bankCard.setType(1);
                }
            }

            if (!CollectionUtils.isEmpty(debit)) {
                for (BankCard bankCard : debit) {
                    bankCard.setType(0);
                }
            }
        } else {
            banks = new Banks();
        }

        // "success" is read with getAsInt, so the server must send it as a number.
        if (jsonObject.has("success")) {
            banks.setSuccess(jsonObject.get("success").getAsInt());
        }

        if (jsonObject.has("msg")) {
            banks.setMsg(jsonObject.get("msg").getAsString());
        }
        return banks;
    }

    @Override
    protected RpcBuilder genRpcBuilder() {
        RpcBuilder rpcBuilder = new RpcBuilder(BANKLIST_METHOD);
        rpcBuilder.setParams(params);

        return rpcBuilder;
    }

    @Override
    protected boolean tokenEnabled() {
        return true;
    }

}
