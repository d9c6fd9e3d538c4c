/*
 * Fetches the orders for a paid order id from the order center endpoint. call builds the URL from
 * the current user's id and token, read from the injected UserCenter. It issues a GET with the
 * injected HttpClient, and ResponseConvertor parses the body into a list of orders with the shared
 * Gson.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dataset.ResponseConvertor;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import roboguice.util.RoboAsyncTask;

/**
 * 支付结果异步类
 */
public class PayresultAsyncTask extends RoboAsyncTask<List<Order>> {

    @Inject
    private HttpClient mHttpClient;
    @Inject
    private UserCenter mUserCenter;
    private String mOrderId;

    public PayresultAsyncTask(Context context, String orderId) {
        super(context);
        mOrderId = orderId;
    }

    @Override
    public List<Order> call() throws Exception {
        try {
            HttpGet request = new HttpGet(getPayResultUrl());
            // The anonymous TypeToken subclass keeps the full List<Order> generic type, which a
            // plain class literal would lose to erasure.
            Type type = new TypeToken<List<Order>>() {
            }.getType();
            Gson gson = AiHotelGsonProvider.getInstance().get();
            return mHttpClient.execute(request, new ResponseConvertor<List<Order>>(type, gson));


        } catch (Exception ex) {
            throw ex;
        }

    }

    private String getPayResultUrl() {
        // The user id and token are read when call runs, so they belong to whoever is signed in at
        // that moment; dealFields fixes which deal attributes come back.
        StringBuffer url = new StringBuffer("https://api.mobile.meituan.com/group/v1/user/");
        url.append(mUserCenter.getUserId()).append("/ordercenternew/id");
        url.append("?token=").append(mUserCenter.getToken());
        url.append("&orderIds=").append(mOrderId);
        url.append("&dealFields=imgurl,smstitle,refund,title,price,value,brandname,subcate,menu,tips,terms,rdplocs,mname,attrJson");
        return url.toString();
    }
}
