/*
 * Keeps the signed-in account's vouchers: it lists them page by page from the server into a local
 * greenDAO table, reads them back filtered by status, deletes one on the server and then locally,
 * and verifies a voucher code against an order through an RPC call. Each request and local query
 * takes the user id and token from the shared AccountProvider. Delete and verify send START, then
 * FINISH or an error event, on a MessageCenter URI keyed by id, so observers can follow each call.
 */
package com.sankuai.meituan.model.dataset;

import android.net.Uri;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Voucher;
import com.sankuai.meituan.model.dao.VoucherDao;
import com.sankuai.meituan.model.dataset.order.request.RpcRequest;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class VoucherDataSet extends DataSet<Voucher> {

    /**
     * Filled in order with user id, voucher id and token, then appended to baseUrl with no
     * separator added.
     */
    private static final String DELETE_URI = "user/%d/voucher/%d?token=%s";
    /**
     * Used both as a segment of the list URL and as the MessageCenter path for list change and
     * list status notices.
     */
    private static final String PATH = "vouchers";

    private static final String PARAMS_ORDERID = "orderid";
    private static final String PARAMS_CARDCODE = "cardcode";

    /**
     * Supplies the user id and token for every request and limits local queries to the current
     * user.
     */
    private AccountProvider account;

    /**
     * Filters for listFromLocal: ALL ignores the used and expired flags, UNUSED needs used == 0,
     * and VALID needs both used == 0 and expired == 0.
     */
    public enum Status{
        ALL,UNUSED,VALID
    }

    /**
     * Outcome of verify: success stays false unless the server reports success 0, value is set
     * only then and stays 0.0 if absent, and msg is set only on a reported rejection (success 1).
     */
    public static class VoucherResult {
        double value;
        String msg;
        boolean success = false;

        public String getMsg() {
            return msg;
        }

        public double getValue() {
            return value;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static class VoucherGetRequest extends BasicGetRequest {

        public VoucherGetRequest(String url) {
            super(url);
        }

        @Override
        public String genFullUrl() {
            // Example: url "/v1", userId 5, token "t" and resetnew "false" yield
            // "/v1/user/5/vouchers?token=t&resetnew=false". The user segment is appended as
            // already encoded, while "vouchers" and the query values go through Uri encoding.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            // A missing userId or token leaves that piece out of the URL rather than failing.
            if(map.containsKey("userId")) {
                uriBuilder.appendEncodedPath("user/" + map.get("userId"));
            }
            uriBuilder.appendPath(PATH);
            if(map.containsKey("token")) {
                uriBuilder.appendQueryParameter("token", String.valueOf(map.get("token")));
            }
            if(map.containsKey("resetnew")) {
                uriBuilder.appendQueryParameter("resetnew", String.valueOf(map.get("resetnew")));
            }
            return uriBuilder.build().toString();
        }
    }

    private void deleteFromLocal(long id) {
        DaoSession daoSession = this.daoSession;
        daoSession.getVoucherDao().deleteByKey(id);
    }

    /**
     * Builds a list request for the current user and hands it to a PageIterator. When the caller
     * passes a non-empty out array, its first slot receives the request. isReset becomes the
     * string "true" or "false" for resetnew.
     */
    public PageIterator<Voucher> createPageIterator(boolean isReset, ContentObserver observer, Request... out) {
        BasicGetRequest request = new VoucherGetRequest(this.baseUrl);
        request.set("userId", account.getUserId());
        request.set("token", account.getToken());
        request.set("resetnew", isReset?"true":"false");
        if (out != null && out.length > 0) {
            out[0] = request;
        }
        PageIterator<Voucher> iterator = new PageIterator<Voucher>(request, this, true, observer);
        return iterator;
    }

    /**
     * Deletes one voucher on the server, then its local row. It returns true only on that path; an
     * IOException is rethrown unchecked after an error event.
     */
    public boolean delete(long id) {
        try {
            String url = baseUrl + String.format(DELETE_URI, account.getUserId(), id, account.getToken());
            final HttpDelete httpDelete = new HttpDelete(url);
            // START goes out before the request, so observers see the call begin even if execute
            // then fails.
            notifyDeleteStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // ResponseConvertor reads the response body into a string map using the shared Gson.
            Map<String, String> map = (Map<String, String>) this.httpClient.execute(httpDelete, new ResponseConvertor(type, gson));
            if (map != null) {
                if (map.containsKey("voucherCode")) {
                    String codeStr = String.valueOf(map.get("voucherCode"));
                    Long.valueOf(codeStr);
                }
            }
            // The local row is removed only after the server call returns without throwing, so a
            // failed delete leaves the cache unchanged.
            deleteFromLocal(id);
            notifyDeleteStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return true;
        } catch (IOException e) {
            // Observers get the failure event before the exception leaves the method.
            notifyDeleteStatusChange(id, new StatusObserver.StatusChangeEvent(e));
            throw sneakyThrow(e);
        }
    }

    @Override
    protected Voucher getFromLocal(long id) {
        DaoSession daoSession = this.daoSession;
        return daoSession.getVoucherDao().load(id);
    }

    /**
     * Single vouchers are not fetched from the network. This override throws, as do the
     * single-item notify, store and per-id status overrides.
     */
    @Override
    protected Voucher getFromNet(long id, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<Voucher>>() {
        }.getType();
    }

    @Override
    protected Type getType() {
        return Voucher.class;
    }

    /**
     * Returning false reports the local table as not valid for any request.
     */
    @Override
    protected boolean isLocalValid(Request request) {
        return false;
    }

    /**
     * Ignores the request and returns every local voucher of the current user.
     */
    @Override
    protected List<Voucher> listFromLocal(Request request) {
        return listFromLocal(Status.ALL);
    }

    public List<Voucher> listFromLocal(Status status) {
        DaoSession daoSession = this.daoSession;
        VoucherDao voucherDao = daoSession.getVoucherDao();
        QueryBuilder<Voucher> queryBuilder = voucherDao.queryBuilder();
        // Every status also limits rows to the signed-in user's id, so cached vouchers of another
        // account are not returned.
        WhereCondition userCondition = VoucherDao.Properties.UserId.eq(account.getUserId());
        if (status == Status.UNUSED) {
            queryBuilder.where(userCondition, VoucherDao.Properties.Used.eq(0));
        } else if (status == Status.VALID) {
            queryBuilder.where(userCondition, VoucherDao.Properties.Used.eq(0), VoucherDao.Properties.Expired.eq(0));
        } else {
            queryBuilder.where(userCondition);
        }
        return queryBuilder.list();
    }

    @Override
    protected void notify(Voucher voucher, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request request, List<Voucher> list, ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder()
                .appendPath(PATH).build(), observer);
    }

    /**
     * The status URI is "voucher_delete/<id>": id 7 gives .../voucher_delete/7, so observers can
     * follow one delete.
     */
    protected void notifyDeleteStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                .appendPath(String.format(PATH_DELETE, id)).build(), event);
    }

    private static final String PATH_DELETE = "voucher_delete/%d";

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                .appendPath(PATH).build(), event);
    }

    /**
     * Keyed by the voucher code passed to verify, not by the order id: code 123 gives
     * .../voucher_verify/123.
     */
    protected void notifyVerifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        Uri uri =  MessageCenter.getBaseUriBuilder()
                .appendPath(String.format(PATH_VERIFY, id)).build();
        System.out.println(uri.toString());
        messageCenter.notifyStatusChange(uri, event);
    }

    private static final String PATH_VERIFY = "voucher_verify/%d";

    @Override
    protected void store(Voucher voucher) {
        throw new UnsupportedOperationException();
    }

    /**
     * Stamps each fetched voucher with the requesting user so listFromLocal can find it, then
     * writes all of them in one transaction, replacing rows with the same key.
     */
    @Override
    protected void store(Request request, List<Voucher> list) {
        // An empty list writes nothing.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The userId comes from the request's own parameter, set in createPageIterator. It is
        // turned into text and parsed, so 42L becomes "42" and then 42; a non-numeric value throws
        // NumberFormatException.
        Object userIdObj = request.get("userId");
        long userId = Long.valueOf(String.valueOf(userIdObj));
        for (Voucher val : list) {
            val.setUserId(userId);
        }
        DaoSession daoSession = this.daoSession;
        VoucherDao voucherDao = daoSession.getVoucherDao();
        voucherDao.insertOrReplaceInTx(list);
    }

    /**
     * Checks a voucher code against an order over RPC. The response must be a JSON array whose
     * first object has success 0 (accepted, with optional value) or 1 (rejected, with optional
     * msg).
     */
    public VoucherDataSet.VoucherResult verify(long code, long orderId) {
        try {
            final VoucherResult result = new VoucherResult();
            VoucherVerifyRequest request = new VoucherVerifyRequest();
            request.init(account.getToken(), code, orderId);
            HttpUriRequest httpUriRequest = request.genHttpUriRequest();
            notifyVerifyStatusChange(code, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            HttpResponse response = httpClient.execute(httpUriRequest);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            JsonElement root = new JsonParser().parse(reader);
            // An empty array makes get(0) throw, and that error goes to the RuntimeException
            // branch below.
            if (root.isJsonArray()) {
                JsonObject resultElement = root.getAsJsonArray().get(0).getAsJsonObject();
                if (resultElement.has("success")) {
                    int success = resultElement.get("success").getAsInt();
                    if (success == 0) {
                        result.success = true;
                        if (resultElement.has("value")) {
                            result.value = resultElement.get("value").getAsDouble();
                        }
                    } else if (success == 1) {
                        result.success = false;
                        if (resultElement.has("msg")) {
                            result.msg = resultElement.get("msg").getAsString();
                        }
                    } else {
                        // HttpResponseException is an IOException, so both 400 cases take the
                        // IOException branch: an error event, then an unchecked rethrow.
                        throw new HttpResponseException(400, "代金券验证失败");
                    }
                } else {
                    // When the success key is absent, the msg element's toString is used, so a
                    // string message keeps its JSON quotes.
                    throw new HttpResponseException(400,
                            resultElement.has("msg") ? resultElement.get("msg").toString() : "代金券验证失败");
                }

            } else {
                // JsonParseException is unchecked and is handled by the RuntimeException branch.
                throw new JsonParseException("Root is not JsonArray");
            }
            notifyVerifyStatusChange(code, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return result;
        } catch (IOException e) {
            notifyVerifyStatusChange(code, new StatusObserver.StatusChangeEvent(e));
            throw sneakyThrow(e);
        } catch (RuntimeException e) {
            // The event carries an IOException with the runtime error as its cause, while the
            // caller gets the original exception. A null message becomes the text "null".
            IOException wrapped = new IOException(String.valueOf(e.getMessage()));
            wrapped.initCause(e);
            notifyVerifyStatusChange(code, new StatusObserver.StatusChangeEvent(wrapped));
            throw e;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // checked exception passes through. The RuntimeException return type lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }

    public static class VoucherVerifyRequest extends RpcRequest {
        public VoucherVerifyRequest() {
        }

        /**
         * Sets the token through the base init, then stores the call as a one-element JSON array
         * in the "json" parameter. For example, code 123 and order 9 give
         * [{"method":"verifycode","params":{"orderid":9,"cardcode":123}}], though key order may
         * differ.
         */
        public void init(String token, long code, long orderId) {
            this.init(token);
            JSONObject json = new JSONObject();
            try {
                json.put("method", "verifycode");

                JSONObject params = new JSONObject();
                params.put(PARAMS_ORDERID, orderId);
                params.put(PARAMS_CARDCODE, code);

                json.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            set("json", "[" + json.toString() + "]");
        }
    }

    /**
     * Passes "/v1" to DataSet as the base URL and keeps account for user id and token lookups.
     */
    public VoucherDataSet(HttpClient client, DaoSession daoSession,
                          MessageCenter messageCenter, Gson gson,
                          AccountProvider account) {
        super(client, daoSession, messageCenter, gson, "/v1");
        this.account = account;
    }

}
