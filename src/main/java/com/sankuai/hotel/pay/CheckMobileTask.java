/*
 * Sends a JSON-RPC "checkmobile" request for the activity's order on a background thread and
 * reports the result on the UI thread. call() builds and posts the request and returns the first
 * element of the reply array as JSON text. onSuccess parses that text and treats a nonzero
 * "success" field as a failure. Exceptions from call or onSuccess reach onException, which shows
 * the message and re-enables the resend view. The progress dialog shown in onPreExecute is hidden
 * in onFinally whatever the outcome.
 */
package com.sankuai.hotel.pay;

import android.content.Context;

import com.sankuai.hotel.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import roboguice.util.RoboAsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sankuai.common.utils.DialogUtils;

final class CheckMobileTask extends RoboAsyncTask {
    final PayCheckActivity activity;

    CheckMobileTask(PayCheckActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Object call() throws Exception {
        HttpPost httpPost = new HttpPost("https://www.hotelapp.example/api/mobilerpc");
        // The inner map holds the call's parameters. The outer map wraps them with the method name
        // and version, and the activity's Gson then serialises the whole request.
        HashMap hashMap = new HashMap();
        hashMap.put("orderid", this.activity.mOrderId);
        HashMap hashMap2 = new HashMap();
        hashMap2.put("params", hashMap);
        hashMap2.put("method", "checkmobile");
        hashMap2.put("v", "1");
        String json = this.activity.gson.toJson(hashMap2);
        ArrayList arrayList = new ArrayList();
        // The one request object is wrapped in square brackets, so the form field "json" carries a
        // one-element batch such as [{"params":{"orderid":...},"method":"checkmobile","v":"1"}].
        // Key order follows HashMap iteration.
        arrayList.add(new BasicNameValuePair("json", "[" + json + "]"));
        httpPost.setEntity(new UrlEncodedFormEntity(arrayList));
        HttpResponse execute = this.activity.mHttpClient.execute(httpPost);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(execute.getEntity().getContent(), "UTF-8"));
        JsonParser jsonParser = new JsonParser();
        JsonElement parse = jsonParser.parse(bufferedReader);
        // The reply must be an array that mirrors the batch. Any other root type is raised as a
        // parse error.
        if (!parse.isJsonArray()) {
            throw new JsonParseException("Root is not JsonArray");
        }
        JsonArray array = parse.getAsJsonArray();
        // An empty array means the call produced no result. It is raised as an HTTP 400 exception
        // so that onException shows its message.
        if (array.size() <= 0) {
            throw new HttpResponseException(400, "rpc result is null");
        }
        // Only the first result is used. getAsJsonObject throws if that element is not an object,
        // and the text is parsed again with org.json in onSuccess.
        return array.get(0).getAsJsonObject().toString();
    }

    @Override
    protected final void onException(Exception exc) {
        // For a check the server rejected, this message is the server's "msg" text.
        DialogUtils.showToast(this.activity, exc.getMessage());
        // Restoring the label and enabling the view lets the user send the check again after a
        // failure.
        this.activity.mTextViewResend.setText(R.string.pay_check_resend_msg);
        this.activity.mTextViewResend.setEnabled(true);
    }

    @Override
    protected final void onFinally() {
        this.activity.hideProgressDialog();
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showProgressDialog("请求发送中...");
    }

    @Override
    protected final void onSuccess(Object obj) throws Exception {
        JSONObject jSONObject = new JSONObject((String) obj);
        // Zero means success. Any other value turns the server's "msg" into an exception, which is
        // then handled by onException.
        if (jSONObject.getInt("success") != 0) {
            throw new Exception(jSONObject.getString("msg"));
        }
        DialogUtils.showToast(this.activity, Integer.valueOf(R.string.pay_check_msg));
        this.activity.startCountDown();
    }
}
