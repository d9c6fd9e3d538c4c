/*
 * Runs phone registration as three RPC calls to the mobilerpc endpoint: request a verification
 * code, check it, then sign up, which also logs the new user into UserCenter on success. Each step
 * builds its parameters with RpcBuilder and goes through post. post reports START, FINISH or the
 * failure to MessageCenter under a step-specific path. Replies are JSON arrays whose first element
 * RegisterReconvertor maps to RegisterResult.
 */
package com.sankuai.meituan.model.account;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.account.bean.RegisterResult;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.dataset.BasicPostRequest;
import com.sankuai.meituan.model.dataset.order.responseconvertor.BaseResponseConvertor;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeType;
import com.sankuai.model.rpc.RpcBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class RegisterDataSet {
    public static final String PATH_GETCODE = "getcode";
    public static final String PATH_GETCODE_AGAIN = "getcode_again";
    public static final String PATH_VERIFYCODE = "verifycode";
    public static final String PATH_SIGUP = "sigup";
    
    private static final String TAG = "register";
    
    /**
     * Every step posts to this single HTTPS endpoint; the RPC method name inside the parameters
     * selects the operation.
     */
    private static final String REGISTER_URL = "https://www" + Consts.DEFAULT_MAIN + "/api/mobilerpc";
    private static final String RPCMETHOD_GETCODE = "signupverify";
    private static final String RPCMETHOD_VERIFYCODE = "signupcheck";
    private static final String RPCMETHOD_SIGNUP = "signup";
    
    private final HttpClient httpClient;

    private final Gson gson;
    
    private final String baseUrl;
    
    private final MessageCenter messageCenter;
    
    private final UserCenter userCenter;

    public RegisterDataSet(HttpClient httpClient, Gson gson,
            MessageCenter messageCenter, UserCenter userCenter) {
        this.httpClient = httpClient;
        this.gson = gson;
        this.baseUrl = REGISTER_URL;
        this.messageCenter = messageCenter;
        this.userCenter = userCenter;
    }

    public RegisterResult getCode(String phone) throws IOException {
        RpcBuilder rpc = new RpcBuilder(RPCMETHOD_GETCODE);
        rpc.addParams("mobile", phone);
        RegisterResult registerResult = post(PATH_GETCODE, rpc.genRpcParams());
        return registerResult;
    }

    /**
     * Sends the same signupverify RPC as getCode; only the status path differs, so observers can
     * tell a resend from the first request.
     */
    public RegisterResult getCodeAgain(String phone) throws IOException {
        RpcBuilder rpc = new RpcBuilder(RPCMETHOD_GETCODE);
        rpc.addParams("mobile", phone);
        RegisterResult registerResult = post(PATH_GETCODE_AGAIN, rpc.genRpcParams());
        return registerResult;
    }

    public RegisterResult verifyCode(String phone, String verifycode) throws IOException {
        RpcBuilder rpc = new RpcBuilder(RPCMETHOD_VERIFYCODE);
        rpc.addParams("mobile", phone);
        rpc.addParams("verifycode", verifycode);
        RegisterResult registerResult = post(PATH_VERIFYCODE, rpc.genRpcParams());
        return registerResult;
    }

    public RegisterResult signUp(String phone, String verifycode, String password, int cityid) throws IOException {
        RpcBuilder rpc = new RpcBuilder(RPCMETHOD_SIGNUP);
        rpc.addParams("mobile", phone);
        rpc.addParams("verifycode", verifycode);
        rpc.addParams("password", password);
        rpc.addParams("cityid", cityid);
        RegisterResult registerResult = post(PATH_SIGUP, rpc.genRpcParams());
        // A success value of 0 counts as a completed signup, and only then is the returned
        // userinfo passed to UserCenter.login; a null result skips this step.
        if (registerResult != null && registerResult.getSuccess() == 0) {
            User user = registerResult.getUserinfo();
            userCenter.login(user);
        }
        return registerResult;
    }

    /**
     * Unlike login, there is no retry: any IOException is reported to observers and rethrown
     * unchanged, and FINISH is sent only after a parsed result.
     */
    protected RegisterResult post(String path, String[] rpcParams) throws IOException {
        BasicPostRequest request;
        HttpUriRequest uriRequest;
        try {
            request = new BasicPostRequest(baseUrl, rpcParams);
            uriRequest = request.getHttpUriRequest();
            notifyStatusChange(path, new StatusChangeEvent(
                    StatusChangeType.START));
            final RegisterResult result = httpClient.execute(uriRequest,
                    new RegisterReconvertor(RegisterResult.class, gson));
            notifyStatusChange(path, new StatusChangeEvent(
                    StatusChangeType.FINISH));
            return result;
        } catch (IOException e) {
            notifyStatusChange(path, new StatusChangeEvent(e));
            throw e;
        }
    }

    /**
     * Status URIs are the MessageCenter base URI plus the path, such as getcode or sigup.
     */
    protected void notifyStatusChange(String path, StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                .appendPath(path).build(), event);
    }

    private static class RegisterReconvertor extends BaseResponseConvertor<RegisterResult> {

        /**
         * A single JsonParser shared by every instance through this static field.
         */
        protected static final JsonParser parser = new JsonParser();

        protected final Type type;

        protected final Gson gson;

        public RegisterReconvertor(Type type, Gson gson) {
            this.type = type;
            this.gson = gson;
        }

        /**
         * Maps only the first array element to type: a reply of [A, B] yields A mapped to
         * RegisterResult, and B is ignored.
         */
        @Override
        protected RegisterResult convert(Reader reader) throws IOException {
            try {
                JsonElement root = parser.parse(reader);
                if (root.isJsonArray() == false) {
                    throw new JsonParseException("Root is not JsonArray");
                }
                
                JsonArray cmdArray = root.getAsJsonArray();
                // An empty array makes get(0) throw IndexOutOfBoundsException, and a non-object
                // first element throws IllegalStateException; neither is a JsonParseException, so
                // neither is wrapped below.
                JsonObject cmd = cmdArray.get(0).getAsJsonObject();

                return gson.fromJson(cmd, type);
            } catch (JsonParseException exception) {
                IOException io = new IOException(
                        "Paser exception coverting JSON to Object");
                io.initCause(exception);
                throw io;
            } finally {
                // The reader is closed on every path, and close failures are ignored.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
