package com.sankuai.model.rpc;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.model.ApiProvider;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * One call of the RPC API: the builder's method and params are posted as the "json" form field
 * (a one-element array), with the account's token in the query when tokenEnabled(). The reply is
 * an array whose element is the call's result object, or carries its failure under "error".
 *
 * @param <T> result type
 */
public abstract class RpcRequest<T extends BaseRpcResult> extends RequestBaseAdapter<T> {

    protected abstract RpcBuilder genRpcBuilder();

    protected boolean tokenEnabled() {
        return false;
    }

    String genRpcUrl() {
        Uri.Builder builder = Uri.parse(apiProvider.get(ApiProvider.TYPE_RPC)).buildUpon();
        if (tokenEnabled() && accountProvider != null && accountProvider.getToken() != null) {
            builder.appendQueryParameter("token", accountProvider.getToken());
        }
        return builder.build().toString();
    }

    static HttpUriRequest genRpcHttpRequest(String url, String[] params) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair(params[0], params[1]));
        return RequestUtils.buildFormEntityRequest(url, list);
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        url = genRpcUrl();
        return genRpcHttpRequest(url, genRpcBuilder().genRpcParams());
    }

    /**
     * Takes the whole reply (an array, of which the first element is used) or one result object.
     */
    @Override
    public T convert(JsonElement rootElement) throws IOException {
        JsonElement result = rootElement;
        if (rootElement != null && rootElement.isJsonArray()) {
            JsonArray array = rootElement.getAsJsonArray();
            result = array.size() > 0 ? array.get(0) : null;
        }
        if (result == null || !result.isJsonObject()) {
            throw new IOException("Fail to get data");
        }
        JsonObject object = result.getAsJsonObject();
        if (object.has("error")) {
            convertErrorElement(object.get("error"));
        }
        return convertDataElement(object);
    }
}
