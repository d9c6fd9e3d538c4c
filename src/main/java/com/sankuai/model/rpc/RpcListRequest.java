/*
 * Batches RPC requests into one POST. getHttpUriRequest collects each call's RpcBuilder and
 * combines their parameters, and convert hands the i-th element of the reply array to the i-th
 * request. The URL comes from a single request, so all the calls share that request's endpoint and
 * token setting.
 */
package com.sankuai.model.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sankuai.model.RequestBaseAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sends several RPC calls in one post; the reply array holds their results in the same order,
 * each converted by its own request. The token goes along when any of the calls needs it.
 */
public class RpcListRequest extends RequestBaseAdapter<Map<RpcRequest, BaseRpcResult>> {

    private final List<RpcRequest> requests;

    public RpcListRequest(List<RpcRequest> requests) {
        this.requests = requests;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        List<RpcBuilder> builders = new ArrayList<RpcBuilder>();
        // The list must hold at least one request; the first gives the URL when none needs a
        // token.
        RpcRequest tokenRequest = requests.get(0);
        for (RpcRequest request : requests) {
            builders.add(request.genRpcBuilder());
            if (request.tokenEnabled()) {
                // The last token-enabled request wins: with calls A, B(token) and C(token), the
                // URL comes from C.
                tokenRequest = request;
            }
        }
        // Kept in the inherited url field as well as used for the post.
        url = tokenRequest.genRpcUrl();
        return RpcRequest.genRpcHttpRequest(url, RpcBuilder.genRpcParams(builders));
    }

    @Override
    public Map<RpcRequest, BaseRpcResult> convert(JsonElement rootElement) throws IOException {
        // Elements beyond the request count are ignored, while fewer elements fail the whole
        // batch.
        if (rootElement == null || !rootElement.isJsonArray()
                || rootElement.getAsJsonArray().size() < requests.size()) {
            throw new IOException("Fail to get data");
        }
        JsonArray array = rootElement.getAsJsonArray();
        Map<RpcRequest, BaseRpcResult> result = new LinkedHashMap<RpcRequest, BaseRpcResult>();
        for (int i = 0; i < requests.size(); i++) {
            // A failing convert throws out of the whole method, so one bad element loses every
            // result.
            result.put(requests.get(i), requests.get(i).convert(array.get(i)));
        }
        return result;
    }
}
