/*
 * Keeps the signed-in user's consignee addresses in step with a remote RPC service and a local
 * table. Each remote call builds an RpcRequest holding the account token and one key/value pair
 * from an RpcBuilder. Responses are JSON arrays whose first object carries a status flag, where 0
 * means success. Add, update and remove call the server first, then post a change notice, then
 * write the local table. Listing goes through the inherited list with its own network fetch. Local
 * rows are scoped by user id and are fresh for five minutes after the last non-empty list was
 * stored. Checked IOExceptions leave undeclared methods through sneakyThrow.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.Consignee;
import com.sankuai.meituan.model.dao.ConsigneeDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.meituan.model.dataset.order.request.RpcRequest;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import de.greenrobot.dao.query.WhereCondition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import org.apache.http.client.HttpResponseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class ConsigneeDataSet extends DataSet<Consignee> {
    private static final String LAST_MODIFIED = "last_modified";
    public static final String PATH_ADD = "consignee/add";
    public static final String PATH_LIST = "consignees";
    public static final String PATH_REMOVE = "consignee/remove";
    public static final String PATH_UPDATE = "consignee/update";
    /**
     * 300000 ms is five minutes, checked against the LAST_MODIFIED preference.
     */
    private static final long VALIDITY = 300000;
    private AccountProvider account;
    private SharedPreferences preferences;

    public ConsigneeDataSet(Context context, AccountProvider account,
                            HttpClient httpClient, DaoSession daoSession,
                            MessageCenter messageCenter, Gson gson) {
        // The empty base URL is never used here; every call builds its own RpcRequest.
        super(httpClient, daoSession, messageCenter, gson, "");
        this.account = account;
        this.preferences = SharedPreferencesUtils
                .getDataSharedPreferences(context);
    }

    /**
     * Only the first two entries of genRpcParams are used, as one parameter name and value.
     */
    private RpcRequest getRpcRequest(RpcBuilder rpcBuilder) {
        String[] rpcParams = rpcBuilder.genRpcParams();
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.init(this.account.getToken());
        rpcRequest.set(rpcParams[0], rpcParams[1]);
        return rpcRequest;
    }

    /**
     * Returns the new id, or -1 on failure. On -1 no notice is sent and nothing is stored. On
     * success the server id is set before store, so the row is written under it.
     */
    public long add(Consignee consignee, ContentObserver contentObserver) {
        long addRemote = addRemote(consignee);
        if (addRemote > -1) {
            consignee.setId(addRemote);
            notifyAdd(consignee, contentObserver);
            store(consignee);
        }
        return addRemote;
    }

    /**
     * Success needs "saved" equal to 0; the id is then read as an int, or -1 if absent. A reply
     * such as {"success":0} passes the convertor but still yields -1 here.
     */
    protected long addRemote(Consignee consignee) {
        RpcBuilder rpcBuilder = new RpcBuilder("addaddress");
        rpcBuilder.setParams(consignee);
        HttpUriRequest request = getRpcRequest(rpcBuilder).genHttpUriRequest();
        JsonObject jsonObject;
        try {
            jsonObject = this.httpClient.execute(request, new JsonObjectResponseConvertor(String.class, this.gson));
        } catch (IOException e) {
            // The IOException, including those the convertor raised, escapes unchanged even though
            // add declares no exception.
            throw sneakyThrow(e);
        }
        if (jsonObject.has("saved") && jsonObject.get("saved").getAsInt() == 0) {
            return jsonObject.has("id") ? jsonObject.get("id").getAsInt() : -1;
        } else {
            return -1;
        }
    }

    protected Type getListType() {
        return new TypeToken<List<Consignee>>() {
        }.getType();
    }

    protected Type getType() {
        return Consignee.class;
    }

    protected boolean isLocalValid(Request request) {
        // A missing preference defaults to 0, so the cache counts as stale until a non-empty list
        // has been stored.
        return Clock.currentTimeMillis() - this.preferences.getLong(LAST_MODIFIED, 0) < VALIDITY;
    }

    /**
     * Builds the same token-plus-parameter request as getRpcRequest, for the "getaddresses" call.
     */
    public List<Consignee> list(DataSet.Origin origin, ContentObserver contentObserver) throws IOException {
        RpcBuilder rpcBuilder = new RpcBuilder("getaddresses");
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.init(this.account.getToken());
        String[] rpcParams = rpcBuilder.genRpcParams();
        rpcRequest.set(rpcParams[0], rpcParams[1]);
        return super.list(rpcRequest, origin, contentObserver);
    }

    protected List<Consignee> listFromLocal(Request request) {
        // Filters by the current user id, so rows cached for another account are not returned.
        return this.daoSession.getConsigneeDao().queryBuilder().where(ConsigneeDao.Properties.UserId.eq(Long.valueOf(this.account.getUserId())), new WhereCondition[0]).list();
    }

    /**
     * Order is: START status, fetch and parse, store, change notice, FINISH status. On IOException
     * an error status is sent and the exception is rethrown unchecked. Both notifyStatusChange
     * overrides here are empty, so these status events have no effect unless a subclass overrides
     * them.
     */
    protected List<Consignee> listFromNet(Request request,
                                          ContentObserver contentObserver) {
        List<Consignee> list = null;
        try {
            HttpUriRequest httpUriRequest = request.getHttpUriRequest();
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            list = (List) this.httpClient.execute(httpUriRequest,
                    new ConsigneeResponseConvertor(getListType(), this.gson));
            store(request, list);
            notify(request, list, contentObserver);
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
        } catch (IOException e) {
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(e));
            throw sneakyThrow(e);
        }
        return list;
    }

    protected void notify(Consignee consignee, ContentObserver contentObserver) {
        throw new UnsupportedOperationException();
    }

    protected void notify(Request request, List<Consignee> list, ContentObserver contentObserver) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH_LIST).build(), contentObserver);
    }

    protected void notifyAdd(Consignee consignee, ContentObserver contentObserver) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH_ADD).build(), contentObserver);
    }

    /**
     * The id is not used; every removal posts to the same URI.
     */
    protected void notifyRemove(long id, ContentObserver contentObserver) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH_REMOVE).build(), contentObserver);
    }

    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent statusChangeEvent) {
    }

    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent statusChangeEvent) {
    }

    protected void notifyUpdate(Consignee consignee, ContentObserver contentObserver) {
        this.messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH_UPDATE).build(), contentObserver);
    }

    /**
     * removeRemote either returns true or throws, so a failed removal reaches the caller as an
     * exception. In that case no notice is sent and the local row stays.
     */
    public boolean remove(long id, ContentObserver contentObserver) {
        if (!removeRemote(id)) {
            return false;
        }
        notifyRemove(id, contentObserver);
        removeLocal(id);
        return true;
    }

    protected void removeLocal(long id) {
        this.daoSession.getConsigneeDao().deleteByKey(id);
    }

    protected boolean removeRemote(long id) {
        RpcBuilder rpcBuilder = new RpcBuilder("deleteaddress");
        rpcBuilder.addParams("id", id);
        HttpUriRequest request = getRpcRequest(rpcBuilder).genHttpUriRequest();
        try {
            // The reply is discarded; the convertor throwing on a non-zero status flag is the only
            // failure signal.
            this.httpClient.execute(request, new JsonObjectResponseConvertor(String.class, this.gson));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return true;
    }

    protected void store(Consignee consignee) {
        // A null consignee is ignored. Stamping the current user id is what lets listFromLocal
        // find the row later.
        if (consignee != null) {
            consignee.setUserId(this.account.getUserId());
            this.daoSession.getConsigneeDao().insertOrReplace(consignee);
        }
    }

    /**
     * For a non-empty list, every item gets the user id, all are upserted in one transaction, and
     * the freshness time is refreshed. Rows missing from the new list are kept. An empty or null
     * list deletes every consignee row for all users and leaves the timestamp untouched.
     */
    protected void store(Request request, List<Consignee> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (Consignee consignee : list) {
                consignee.setUserId(this.account.getUserId());
            }
            this.daoSession.getConsigneeDao().insertOrReplaceInTx(list);
            SharedPreferencesUtils.apply(this.preferences.edit().putLong(LAST_MODIFIED, Clock.currentTimeMillis()));
            return;
        }
        this.daoSession.getConsigneeDao().deleteAll();
    }

    /**
     * Same order as remove. The server update either succeeds or throws, then the notice is sent,
     * then the local upsert runs.
     */
    public boolean update(Consignee consignee, ContentObserver contentObserver) {
        if (!updateRemote(consignee)) {
            return false;
        }
        notifyUpdate(consignee, contentObserver);
        store(consignee);
        return true;
    }

    protected boolean updateRemote(Consignee consignee) {
        RpcBuilder rpcBuilder = new RpcBuilder("updateaddress");
        rpcBuilder.setParams(consignee);
        HttpUriRequest request = getRpcRequest(rpcBuilder).genHttpUriRequest();
        try {
            this.httpClient.execute(request, new JsonObjectResponseConvertor(String.class, this.gson));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return true;
    }

    // Rethrows a checked exception unchanged from methods that don't declare it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The return type lets callers write "throw sneakyThrow(e)", so the compiler sees the
        // statement end while the original exception still propagates.
        throw (E) thrown;
    }

    public static class ConsigneeResponseConvertor extends ResponseConvertor<List<Consignee>> {
        public ConsigneeResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        /**
         * Expects a reply shaped like [{"success":0,"addresses":[...]}]. A non-array root raises
         * JsonParseException, which is wrapped in an IOException. An empty array gives
         * HttpResponseException 400 "rpc result is null". A missing "success" gives IOException,
         * and a non-zero one gives HttpResponseException 400 with "msg" or "". The reader is
         * closed on every path, and errors from close are ignored.
         */
        public List<Consignee> convert(Reader reader) {
            try {
                try {
                    JsonElement parse = this.parser.parse(reader);
                    if (parse.isJsonArray()) {
                        JsonArray resultArray = parse.getAsJsonArray();
                        if (resultArray.size() > 0) {
                            JsonObject resultObject = resultArray.get(0).getAsJsonObject();
                            if (resultObject.has("success")) {
                                if (resultObject.get("success").getAsInt() == 0) {
                                    // If "addresses" is absent, Gson returns null, and
                                    // store(Request, List) treats that like an empty list.
                                    return (List) this.gson.fromJson(resultObject.get("addresses"), this.type);
                                }
                                throw new HttpResponseException(400, resultObject.has("msg") ? resultObject.get("msg").getAsString() : "");
                            }
                            throw new IOException("Fail to get data");
                        }
                        throw new HttpResponseException(400, "rpc result is null");
                    }
                    throw new JsonParseException("Root is not JsonArray");
                } catch (JsonParseException e) {
                    IOException wrapped = new IOException("Parse exception converting JSON to object");
                    wrapped.initCause(e);
                    throw wrapped;
                } finally {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                // HttpResponseException is an IOException subtype, so it also leaves here
                // unchecked with its type intact.
                throw sneakyThrow(e);
            }
        }
    }

    public static class JsonObjectResponseConvertor extends ResponseConvertor<JsonObject> {
        public JsonObjectResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        /**
         * Same envelope and error handling as ConsigneeResponseConvertor. For example
         * {"saved":0,"id":12} is returned as is, {"updated":1,"msg":"x"} throws
         * HttpResponseException 400 "x", and an object with none of the four keys throws
         * IOException.
         */
        public JsonObject convert(Reader reader) {
            try {
                try {
                    JsonElement parse = this.parser.parse(reader);
                    if (parse.isJsonArray()) {
                        JsonArray resultArray = parse.getAsJsonArray();
                        if (resultArray.size() > 0) {
                            JsonObject resultObject = resultArray.get(0).getAsJsonObject();
                            // The first status key present decides the outcome; 0 means success.
                            if (resultObject.has("success")) {
                                if (resultObject.get("success").getAsInt() != 0) {
                                    throw new HttpResponseException(400, resultObject.has("msg") ? resultObject.get("msg").getAsString() : "");
                                }
                            } else if (resultObject.has("saved")) {
                                if (resultObject.get("saved").getAsInt() != 0) {
                                    throw new HttpResponseException(400, resultObject.has("msg") ? resultObject.get("msg").getAsString() : "");
                                }
                            } else if (resultObject.has("updated")) {
                                if (resultObject.get("updated").getAsInt() != 0) {
                                    throw new HttpResponseException(400, resultObject.has("msg") ? resultObject.get("msg").getAsString() : "");
                                }
                            } else if (!resultObject.has("deleted")) {
                                throw new IOException("Fail to get data");
                            } else if (resultObject.get("deleted").getAsInt() != 0) {
                                throw new HttpResponseException(400, resultObject.has("msg") ? resultObject.get("msg").getAsString() : "");
                            }
                            // The whole first object is returned so addRemote can read "saved" and
                            // "id" from it.
                            return resultObject;
                        }
                        throw new HttpResponseException(400, "rpc result is null");
                    }
                    throw new JsonParseException("Root is not JsonArray");
                } catch (JsonParseException e) {
                    IOException wrapped = new IOException("Parse exception converting JSON to object");
                    wrapped.initCause(e);
                    throw wrapped;
                } finally {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
    }
}
