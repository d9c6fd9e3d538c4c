/*
 * Issues the pay-related RPC calls over the shared HttpClient and turns each reply into a bean.
 * Every call builds one or more RpcBuilder entries and lets RpcBuilder encode them into a pair of
 * strings. That pair goes with the account token into an RpcRequest, whose HTTP request is
 * executed with a response handler matched to the reply shape. Single-call replies go through
 * PayResponseConvertor or BanklistResponseConvertor, while batched replies are read as an array
 * with one element per builder. Bank lists are tagged with their category by formatBankList before
 * they are returned.
 */
package com.sankuai.meituan.model.dataset.pay;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.meituan.model.dataset.order.request.RpcRequest;
import com.sankuai.meituan.model.dataset.pay.bean.BankInfoParams;
import com.sankuai.meituan.model.dataset.pay.bean.BuyInfo;
import com.sankuai.meituan.model.dataset.pay.bean.BuyInfoParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayBean;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrder;
import com.sankuai.meituan.model.dataset.pay.bean.PayOrderParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayResult;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class PayDataSet {

    /**
     * Remote method names passed to RpcBuilder, one per call.
     */
    private static final String BUYINFO_METHOD = "getbuyinfo";
    private static final String BUYNOW_METHOD = "buynow";
    private static final String CREATEORDER_METHOD = "createorder";
    private static final String BANKLIST_METHOD = "banklist";
    private static final String GETADDRESS_METHOD = "getaddresses";
    private static final String GETBINDPHONE_METHOD = "getbindphone2";

    private final HttpClient httpClient;
    private final MessageCenter messageCenter;
    private AccountProvider accountProvider;
    final Gson gson;

    public PayDataSet(AccountProvider accountProvider,HttpClient httpClient, MessageCenter messageCenter, Gson gson) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
        this.accountProvider=accountProvider;
    }

    /**
     * Marks each bean in the "credit" and "debit" lists with its list's key, so each bean carries
     * its category on its own. Both keys must be present: a missing list is null and its for loop
     * throws NullPointerException.
     */
    final void formatBankList(Map<String, List<PayBean>> bankListMap) {
        List<PayBean> creditList = bankListMap.get("credit");
        for (PayBean bean : creditList) {
            bean.setBankCate("credit");
        }
        List<PayBean> debitList = bankListMap.get("debit");
        for (PayBean bean : debitList) {
            bean.setBankCate("debit");
        }
    }

    private Type getBanklistType(){
        return new TypeToken<Map<String, List<PayBean>>>() {}.getType();
    }

    private Type getBuyInfoType(){
        return  new TypeToken<BuyInfo>() {}.getType();
    }

    private Type getPayOrderType(){
        return new TypeToken<PayOrder>() {}.getType();
    }

    private Type getPayType(){
        return new TypeToken<PayResult>() {}.getType();
    }

    /**
     * The two strings from genRpcParams are passed to set after init has attached the current
     * account token.
     */
    private RpcRequest getRpcRequest(RpcBuilder builder){
        String rpc[]=builder.genRpcParams();
        RpcRequest request= new RpcRequest();
        request.init(accountProvider.getToken());
        request.set(rpc[0],rpc[1]);
        return request;
    }

    /**
     * Same as the single-builder form, but all builders are encoded into one request; the batched
     * handlers read the reply array in builder order.
     */
    private RpcRequest getRpcRequest(List<RpcBuilder> builders){
        String rpc[]=RpcBuilder.genRpcParams(builders);
        RpcRequest request= new RpcRequest();
        request.init(accountProvider.getToken());
        request.set(rpc[0],rpc[1]);
        return request;
    }

    /**
     * Single createorder call; the cast is needed because PayResponseConvertor is used as a raw
     * type here.
     */
    public PayOrder createPayOrder(PayOrderParams params) throws IOException {
        RpcBuilder builder = new RpcBuilder(CREATEORDER_METHOD);
        builder.setParams(params);
        HttpUriRequest request=getRpcRequest(builder).getHttpUriRequest();
        return (PayOrder) httpClient.execute(request, new PayResponseConvertor(getPayOrderType(),gson));
    }

    /**
     * Batches createorder and banklist in one request: element 0 of the reply is the order and
     * element 1 holds the bank list.
     */
    public PayOrder createPayOrder(PayOrderParams params, BankInfoParams bankParams) throws IOException {
        List<RpcBuilder> builders = new ArrayList<RpcBuilder>();
        RpcBuilder orderBuilder = new RpcBuilder(CREATEORDER_METHOD);
        orderBuilder.setParams(params);
        RpcBuilder bankBuilder = new RpcBuilder(BANKLIST_METHOD);
        bankBuilder.setParams(bankParams);
        builders.add(orderBuilder);
        builders.add(bankBuilder);
        HttpUriRequest request=getRpcRequest(builders).getHttpUriRequest();
        return httpClient.execute(request, new ResponseHandler<PayOrder>() {
            @Override
            public PayOrder handleResponse(HttpResponse httpResponse) throws IOException {
                InputStream is = httpResponse.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                JsonArray array = new JsonParser().parse(reader).getAsJsonArray();
                // A failed order stops here with HttpResponseException before any mapping.
                PayResponseConvertor.checkSuccess(array.get(0).getAsJsonObject());
                PayOrder order = gson.fromJson(array.get(0), PayOrder.class);
                JsonArray payArray = array.get(0).getAsJsonObject().getAsJsonArray("pay");
                List<PayBean> beanList=new ArrayList<PayBean>();
                for(int i=0,size=payArray.size();i<size;i++){
                    JsonObject item=payArray.get(i).getAsJsonObject();
                    PayBean bean=new PayBean();
                    bean.setId(item.get("id").getAsInt());
                    bean.setName(item.get("name").getAsString());
                    beanList.add(bean);
                }

                // The bank list sits under element 1's "banklist" key and is tagged by
                // formatBankList before it is attached to the order.
                JsonElement element = array.get(1).getAsJsonObject().get("banklist");
                Map<String, List<PayBean>> map = gson.fromJson(element, new TypeToken<Map<String, List<PayBean>>>() {
                }.getType());
                formatBankList(map);
                order.setBankListMap(map);
                return order;
            }
        });
    }

    /**
     * Single banklist call; the convertor reads the map under the reply's "banklist" key, then
     * formatBankList tags each bean as credit or debit.
     */
    public Map<String,List<PayBean>> getBankListMap(BankInfoParams params) throws IOException {
        RpcBuilder builder = new RpcBuilder(BANKLIST_METHOD);
        builder.setParams(params);
        HttpUriRequest request=getRpcRequest(builder).getHttpUriRequest();
        Map<String, List<PayBean>> map = (Map<String, List<PayBean>>) httpClient.execute(request, new BanklistResponseConvertor(getBanklistType(),gson));
        formatBankList(map);
        return map;
    }

    /**
     * Batches getbuyinfo with optional getaddresses and getbindphone2 calls, in that order, under
     * one token.
     */
    public BuyInfo getBuyInfo(BuyInfoParams params) throws IOException {
        List<RpcBuilder> buildList = new ArrayList<RpcBuilder>();
        RpcBuilder builder = new RpcBuilder(BUYINFO_METHOD, 2);
        builder.addParams("dealid",params.getDealid());
        builder.addParams("deviceid",params.getDeviceid());
        builder.addParams("os",params.getOs());
        builder.addParams("version",params.getVersion());
        buildList.add(builder);
        // The extra calls carry no params. BuyInfoResponseConvertor tells their replies apart by
        // their fields, not by their position.
        if (params.isNeedAddress()) {
            builder = new RpcBuilder(GETADDRESS_METHOD);
            buildList.add(builder);
        }
        if (params.isNeedBindPhone()) {
            builder = new RpcBuilder(GETBINDPHONE_METHOD);
            buildList.add(builder);
        }
        String rpc[]=RpcBuilder.genRpcParams(buildList);
        RpcRequest request= new RpcRequest();
        request.init(accountProvider.getToken());
        request.set(rpc[0],rpc[1]);
        HttpUriRequest httpUriRequest=request.getHttpUriRequest();
        return httpClient.execute(httpUriRequest, new BuyInfoResponseConvertor(getBuyInfoType(),gson));
    }


    /**
     * Sends the buynow call and maps the first reply element to PayResult once its success flag is
     * 0.
     */
    public PayResult pay(PayParams params) throws IOException {
        RpcBuilder builder = new RpcBuilder(BUYNOW_METHOD);
        builder.setParams(params);
        HttpUriRequest request=getRpcRequest(builder).getHttpUriRequest();
        return (PayResult) httpClient.execute(request, new PayResponseConvertor(getPayType(),gson));
    }

}
