/*
 * Calls three account RPC methods (bind mobile, get bound phone, request a verification code) over
 * HTTP and turns each JSON reply into a PhoneBindResult. Each public method fills an RpcBuilder,
 * getRpcRequest wraps it with the current account token, and the shared ResultResponseConvertor
 * parses the response. Failures in the reply surface as thrown IOExceptions rather than as result
 * fields in some cases.
 */
package com.sankuai.meituan.model.dataset;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.meituan.model.dataset.order.request.RpcRequest;
import com.sankuai.meituan.model.message.MessageCenter;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class PhoneBinderDataSet {

    private final HttpClient httpClient;
    private final MessageCenter messageCenter;
    private final Gson gson;

    private AccountProvider accountProvider;

    private static final String BINDMOBILE_METHOD = "bindmobile";
    private static final String GETBINDPHONE_METHOD = "getbindphone";
    private static final String VERIFYMOBILE_METHOD = "verifymobile";

    public PhoneBinderDataSet(AccountProvider accountProvider, HttpClient httpClient, MessageCenter messageCenter, Gson gson) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
        this.accountProvider = accountProvider;
    }

    private RpcRequest getRpcRequest(RpcBuilder rpcBuilder){
        // Only the first two entries of the generated params are used, as one key and its value.
        String[] params = rpcBuilder.genRpcParams();
        RpcRequest request = new RpcRequest();
        // The token is read from the account on each call, so a changed login applies to the next
        // request.
        request.init(accountProvider.getToken());
        request.set(params[0], params[1]);
        return request;
    }

    public PhoneBindResult bindMobile(String mobile, String code) throws IOException {
        RpcBuilder rpcBuilder = new RpcBuilder(BINDMOBILE_METHOD);
        rpcBuilder.addParams("mobile", mobile);
        rpcBuilder.addParams("code", code);
        return httpClient.execute(getRpcRequest(rpcBuilder).getHttpUriRequest(),
                new ResultResponseConvertor(PhoneBindResult.class, gson));
    }

    public PhoneBindResult getBindMobile() throws IOException {
        RpcBuilder rpcBuilder = new RpcBuilder(GETBINDPHONE_METHOD);
        return httpClient.execute(getRpcRequest(rpcBuilder).getHttpUriRequest(),
                new ResultResponseConvertor(PhoneBindResult.class, gson));
    }

    public PhoneBindResult getVerifyCode(String mobile, String oldMobile, boolean isReGet) throws IOException {
        RpcBuilder rpcBuilder = new RpcBuilder(VERIFYMOBILE_METHOD);
        rpcBuilder.addParams("mobile",mobile);
        rpcBuilder.addParams("oldmobile",oldMobile);
        // A re-request adds confirm=1; otherwise the parameter is omitted.
        if(isReGet){
            rpcBuilder.addParams("confirm",1);
        }
        return httpClient.execute(getRpcRequest(rpcBuilder).getHttpUriRequest(), new ResultResponseConvertor(PhoneBindResult.class, gson));
    }

    public static class ResultResponseConvertor extends ResponseConvertor<PhoneBindResult> {

        public ResultResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        @Override
        public PhoneBindResult convert(Reader in) {
            try {
                try {
                    JsonElement rootElement = parser.parse(in);
                    if (!rootElement.isJsonArray()) {
                        throw new JsonParseException("Root is not JsonArray");
                    }
                    JsonArray jsonArray = rootElement.getAsJsonArray();
                    // An empty array is reported as a 400 error instead of an empty result.
                    if (jsonArray.size() <= 0) {
                        throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, "rpc result is null");
                    }
                    PhoneBindResult result = new PhoneBindResult();
                    JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                    if (jsonObject.has("sent")) {
                        int code = jsonObject.get("sent").getAsInt();
                        if (code == 0) {
                            result.setSuccess(true);
                        } else {
                            String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                            result.setSuccess(false);
                            result.setCode(code);
                            result.setMessage(msg);
                        }
                    } else if (jsonObject.has("result")) {
                        int code = jsonObject.get("result").getAsInt();
                        if (code == 0) {
                            result.setSuccess(true);
                        } else {
                            String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                            result.setSuccess(false);
                            result.setCode(code);
                            result.setMessage(msg);
                        }
                    } else if (jsonObject.has("mobile")) {
                        if (jsonObject.get("mobile").getAsString().equals("0")) {
                            String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "";
                            throw new HttpResponseException(HttpStatus.SC_BAD_REQUEST, msg);
                        } else {
                            result.setSuccess(true);
                            result.setMessage(jsonObject.get("mobile").getAsString());
                        }
                    } else {
                        throw new IOException("Fail to get data");
                    }
                    return result;
                } catch (JsonParseException e) {
                    IOException io = new IOException("Parse exception converting JSON to object");
                    io.initCause(e);
                    throw io;
                } finally {
                    // The reader is closed on every path, and a failure to close is ignored so it
                    // cannot mask the real outcome.
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable undeclared) {
                // Any throwable, checked or not, leaves unchanged through rethrow.
                throw rethrow(undeclared);
            }
        }

        // Passes checked exceptions through convert, which declares none.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
