/*
 * Keeps the user's favorite hotels in a local table of hotel ids plus a hotel table, mirrors
 * changes to a remote service, and broadcasts content and status changes through the message
 * center. Adds and deletes change the local tables and a cached count in shared preferences first;
 * only when the account has a token do they send the change to the server, whose reply
 * FavoriteResponseConvertor reads. Listing follows the inherited DataSet paging:
 * listWhenUnSpecified serves local rows while they are under thirty minutes old and cover the
 * requested offset, otherwise listFromNet downloads a page, stores it and records the fetch time.
 * mAddFavorite must be set just before store(Hotel) so the new id is inserted ahead of the
 * existing ones.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao.Properties;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Only list operations are supported: single-entity lookup, notify and status methods throw
 * UnsupportedOperationException.
 */
public class FavoriteDataSet extends DataSet<Hotel> implements FavoriteOperator {

    /**
     * These three paths are appended to the message-center base URI, so list observers, add
     * observers and delete observers each get their own URI.
     */
    public static final String PATH = "favorites";

    public static final String PATH_ADD = "favorite/add";

    public static final String PATH_DELETE = "favorite/delete";

    private static final Type LIST_TYPE = new TypeToken<List<Hotel>>() {
    }.getType();

    private static final String FAVORITE_LIST = "/user/%d/favorites";

    /**
     * For user 7, ids "3,5" and token t this formats to
     * "/user/7/favorites/3,5?method=delete&token=t", sent as a POST.
     */
    private static final String FAVORITE_DELETE = "/user/%d/favorites/%s?method=delete&token=%s";

    private static final String FAVORITE_ADD = "/user/%d/favorites?token=%s";

    private static final String LIMIT = "limit";

    /**
     * Paging key read back as an Integer by isLocalValid and listFromNet; a missing value and 0
     * both mean the first page in listFromNet.
     */
    private static final String START = "offset";

    protected static final int MAX = 50;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the age after which local list data counts as stale.
     */
    private static final long VALIDITY = 30 * 60 * 1000;

    private static final String TAG = "favorite";

    /**
     * Holds the time of the last first-page fetch; removed by clear(), which makes the next
     * isLocalValid see 0 and treat data as stale.
     */
    private static final String PREFERENCE_LAST_MODIFIED = "favorite_last_modified";

    /**
     * Starts from the server's "count" and is then adjusted locally by adds and deletes.
     */
    private static final String PRENFERNCE_FAVORITE_COUNT = "favorite_count";

    /** 表示是addFavorite执行的保存，而非fetch等情形 */
    private boolean mAddFavorite;

    private final SharedPreferences preferences;

    /**
     * Token presence decides whether network calls are made.
     */
    private AccountProvider account;

    public FavoriteDataSet(HttpClient httpClient,
            DaoSession daoSession,
            MessageCenter messageCenter,
            Gson gson,
            Context context,
            AccountProvider acountProvider,
            String baseUrl) {
        super(httpClient, daoSession, messageCenter, gson, baseUrl);
        this.account = acountProvider;
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
    }

    /**
     * Records "count" when present, then parses "data" as a list of Hotel; without "data" an
     * "error" object becomes an HttpResponseException, and anything else an IOException. JSON
     * parse errors are rethrown as IOException with the cause attached, and the reader is closed
     * on every path.
     */
    private List<Hotel> convert(Reader reader) throws IOException {
        try {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(reader);
            if (!root.isJsonObject())
                throw new JsonParseException("Root is not JsonObject");
            JsonObject _root = root.getAsJsonObject();
            if (_root.has("count")) {
                int count = _root.get("count").getAsInt();
                SharedPreferencesUtils.apply(preferences.edit().putInt(
                        PRENFERNCE_FAVORITE_COUNT, count));
            } else {
                Log.i(TAG, "there is no data");
            }

            if (!_root.has("data")) {
                if (_root.has("error")) {
                    JsonElement _error = _root.get("error");
                    if (_error.isJsonObject()) {
                        JsonObject error = _error.getAsJsonObject();
                        // A missing code falls back to 400, a missing message to an empty string.
                        int code = error.has("code") ? error.get("code").getAsInt() : HttpStatus.SC_BAD_REQUEST;
                        String message = error.has("message") ? error.get("message").getAsString() : "";
                        throw new HttpResponseException(code, message);
                    }
                }
                // Reached when "data" is absent and "error" is absent or not an object.
                throw new IOException("fail to get data");
            }
            JsonElement _data = _root.get("data");
            return gson.fromJson(_data, getListType());
        } catch (JsonParseException e) {
            IOException ioException = new IOException("Pare exception converting JSON to object");
            ioException.initCause(e);
            throw ioException;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(account.getToken());
    }

    /**
     * Adds locally first: START event, count plus one, local row, content change on the add path;
     * the server call follows only when logged in, and its status string is discarded, so true is
     * returned whatever the server says. An IOException from execute propagates before the FINISH
     * event is sent.
     */
    @Override
    public boolean addFavorite(long entityId, ContentObserver observer) throws IOException {
        // 本地预处理
        notifyAddStatusChange(new StatusChangeEvent(StatusChangeType.START));
        int count = preferences.getInt(PRENFERNCE_FAVORITE_COUNT, 0);
        SharedPreferencesUtils.apply(preferences.edit().putInt(
                PRENFERNCE_FAVORITE_COUNT, count + 1));
        // Must be set before store so it takes the reorder branch; store resets it.
        mAddFavorite = true;
        // 本地插入该数据
        store(new Hotel(entityId));
        notifyContentChange(observer, PATH_ADD);
        if (isLogin()) {
            // 只有在登陆的情况下才进行网络收藏
            System.out.println("login");
            // For id 42 the single body entry is {favorites:[{"hotelId":"42"}]}.
            String[] body = {
                    "{favorites:[{\"hotelId\":\"" + String.valueOf(entityId)
                            + "\"}]}"
            };
            // Argument order matches FAVORITE_ADD: user id for %d, token for %s.
            String url = String.format(
                    baseUrl + FAVORITE_ADD, account.getUserId(), account.getToken());
            HttpUriRequest httpUriRequest = new BasicPostRequest(url, body).getHttpUriRequest();
            httpClient.execute(httpUriRequest, new FavoriteResponseConvertor(null, null));
        }
        notifyAddStatusChange(new StatusChangeEvent(StatusChangeType.FINISH));
        return true;
    }

    /**
     * Uploads a list without touching local tables, using the current token without a login check.
     * True only when the reply status equals "ok"; an IOException first sends an error status
     * event and is then rethrown. The list must not be null.
     */
    public boolean addFavorite(final List<Hotel> list) throws IOException {
        try {
            StringBuilder body = new StringBuilder();
            body.append("{favorites:[");
            int size = list.size();
            // Commas go between entries only: ids 1 and 2 give
            // {favorites:[{"hotelId":"1"},{"hotelId":"2"}]}; an empty list gives {favorites:[]}.
            for (int i = 0; i < size; i++) {
                if (i != (size - 1)) {
                    body.append("{\"hotelId\":\"" + list.get(i).getId() + "\"},");
                } else {
                    body.append("{\"hotelId\":\"" + list.get(i).getId() + "\"}");
                }
            }
            body.append("]}");
            String[] body1 = {
                    body.toString()
            };
            String url = String.format(
                    baseUrl + FAVORITE_ADD, account.getUserId(), account.getToken());
            HttpUriRequest httpUriRequest = new BasicPostRequest(url, body1).getHttpUriRequest();
            boolean success = false;
            notifyAddStatusChange(new StatusChangeEvent(StatusChangeType.START));
            String status = httpClient.execute(httpUriRequest, new FavoriteResponseConvertor(null, null));
            if ("ok".equals(status)) {
                // 网络操作成功
                Log.i(TAG, "add success");
                success = true;
            } else {
                // 失败
                Log.i(TAG, "add failed");
                success = false;
            }
            notifyAddStatusChange(new StatusChangeEvent(StatusChangeType.FINISH));
            return success;
        } catch (IOException e) {
            notifyAddStatusChange(new StatusChangeEvent(e));
            throw e;
        }
    }

    /**
     * Deletes favorite rows only; hotel rows stay.
     */
    public void clear() {
        daoSession.getFavoriteDao().deleteAll();
        SharedPreferencesUtils.apply(preferences.edit().remove(
                PREFERENCE_LAST_MODIFIED));
    }

    /**
     * Builds the list GET with token and optional showFields and hands it, with this data set, to
     * a PageIterator. sync is forced off when logged out; when it stays on, local favorites are
     * cleared first so the network pages rebuild the table.
     */
    public PageIterator<Hotel> createPageIterator(String showFields, ContentObserver observer,
            boolean sync) {
        String path = String.format(FAVORITE_LIST, account.getUserId());
        String url = baseUrl + path;
        final Request request = new BasicGetRequest(url);
        request.set("token", account.getToken());
        if (!TextUtils.isEmpty(showFields)) {
            request.set("showFields", showFields);
        } else {
            Log.i(TAG, "no showFields");
        }

        // 预处理，无token值的时候设置为UNSPECIFIED
        if (!isLogin()) {
            sync = false;
        }

        // 有登录信息还要清楚数据库
        if (sync) {
            clear();
        } else {
            Log.i(TAG, "origin is UNSPECIFIED");
        }
        return new PageIterator<Hotel>(request, this, sync, observer);
    }

    @Override
    public boolean deleteFavorite(String entityId, ContentObserver observer) throws IOException {
        notifyDeleteStatusChange(new StatusChangeEvent(StatusChangeType.START));

        String[] ids = entityId.split(",");
        List<Favorite> favorites = daoSession.getFavoriteDao()
                .queryBuilder()
                .where(Properties.HotelId.in((Object[]) ids))
                .list();
        daoSession.getFavoriteDao().deleteInTx(favorites);
        int count = preferences.getInt(PRENFERNCE_FAVORITE_COUNT, 0);
        SharedPreferencesUtils.apply(preferences.edit().putInt(
                PRENFERNCE_FAVORITE_COUNT, count - ids.length));
        notifyContentChange(observer, PATH_DELETE);
        notifyDeleteStatusChange(new StatusChangeEvent(StatusChangeType.FINISH));
        // 下面代码是网络操作

        if (isLogin()) {
            String url = String.format(
                    baseUrl + FAVORITE_DELETE, account.getUserId(), entityId, account.getToken());
            HttpUriRequest httpUriRequest = new BasicPostRequest(url, null).getHttpUriRequest();
            httpClient.execute(httpUriRequest, new FavoriteResponseConvertor(null, null));
        }
        return true;
    }

    /**
     * The request has no offset, so listFromNet always updates the last-modified time for it.
     */
    public void fetch(ContentObserver observer) throws IOException {
        String path = String.format(FAVORITE_LIST, account.getUserId());
        String url = baseUrl + path;
        final Request request = new BasicGetRequest(url);
        request.set("token", account.getToken());
        listFromNet(request, observer);
    }

    @Override
    protected Hotel getFromNet(long entityId, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Collects hotel ids in load order, skipping null rows and null ids.
     */
    protected List<Long> getListIds() {
        List<Favorite> favorites = daoSession.getFavoriteDao().loadAll();
        List<Long> result = new ArrayList<Long>();
        for (Favorite f : favorites) {
            if (null != f) {
                if (null != f.getHotelId()) {
                    result.add(f.getHotelId());
                }
            }
        }
        return result;
    }

    @Override
    protected Type getListType() {
        return LIST_TYPE;
    }

    /**
     * Counts favorite rows, which can differ from the cached count in preferences.
     */
    public int getSize() {
        return daoSession.getFavoriteDao().loadAll().size();
    }

    @Override
    protected Type getType() {
        return Hotel.class;
    }

    /**
     * Loads every favorite row on each call and compares by Long.equals; a null id is never found
     * because null ids are filtered out.
     */
    public boolean isHotelCollected(Long id) {
        List<Long> hotelIds = getListIds();
        if (hotelIds.contains(id)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isLocalValid(Request request) {
        // 请求的offset未超出本地收藏数量，且距离上次修改时间小于30分钟时本地数据有效
        int size = daoSession.getFavoriteDao().loadAll().size();
        if (request.get(START) != null && ((Integer) request.get(START)) >= size) {
            return false;
        }
        long lastModified = preferences.getLong(
                PREFERENCE_LAST_MODIFIED, 0L);
        return (Clock.currentTimeMillis() - lastModified) < VALIDITY;
    }

    /**
     * The overload does not read the request, so an empty-URL request serves only to satisfy its
     * signature.
     */
    public List<Hotel> listFromLocal() {
        return listFromLocal(new BasicGetRequest(""));
    }

    @Override
    protected List<Hotel> listFromLocal(Request request) {
        List<Hotel> result = null;
        List<Favorite> favorites = daoSession.getFavoriteDao().loadAll();
        if (CollectionUtils.isEmpty(favorites)) {
            result = null;
        } else {
            result = new ArrayList<Hotel>();
            for (Favorite f : favorites) {
                Hotel hotel = daoSession.getHotelDao().load(f.getHotelId());
                if (null != hotel) {
                    result.add(hotel);
                } else {
                    Log.i(TAG, "there is no data in DealDao");
                }
            }
        }
        return result;
    }

    @Override
    protected List<Hotel> listFromNet(Request request, ContentObserver observer) throws IOException {
        try {
            HttpUriRequest httpUriRequest = request.getHttpUriRequest();
            notifyStatusChange(request, new StatusChangeEvent(StatusChangeType.START));
            HttpResponse response = httpClient.execute(httpUriRequest);
            BufferedReader content = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            List<Hotel> result = convert(content);
            store(request, result);
            notify(request, result, observer);
            notifyStatusChange(request,
                    new StatusChangeEvent(StatusChangeType.FINISH));
            // 没有异常就表示fetch完成，把当前fetch的时间保存
            if (request.get(START) != null && ((Integer) request.get(START)) > 0) {
                Log.i(TAG, "not change favorite_last_modified");
            } else {
                SharedPreferencesUtils.apply(preferences.edit().putLong(
                        PREFERENCE_LAST_MODIFIED, Clock.currentTimeMillis()));
            }
            return result;
        } catch (IOException e) {
            notifyStatusChange(request, new StatusChangeEvent(e));
            throw e;
        }
    }

    @Override
    protected List<Hotel> listWhenUnSpecified(Request request, ContentObserver observer) throws IOException {
        if (!isLogin()) {
            return listFromLocal(request);// 本地未登录是不进行同步的
        }
        if (isLocalValid(request)) {
            return listFromLocal(request);
        } else {
            if (Integer.valueOf(String.valueOf(request.get(START))) == 0) {
                clear();
            }
            return listFromNet(request, observer);
        }
    }

    @Override
    protected void notify(Hotel entity, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request request, List<Hotel> entities, ContentObserver observer) {
        messageCenter
                .notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer);
    }

    @Override
    public void notifyAddStatusChange(StatusChangeEvent event) {
        messageCenter
                .notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH_ADD).build(),
                        event);
    }

    @Override
    public void notifyContentChange(ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
                observer);
    }

    /**
     * Add and delete use this with their own paths, so their content changes reach observers
     * registered on those URIs, not on the list path.
     */
    public void notifyContentChange(ContentObserver observer, String path) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(path).build(),
                observer);
    }

    @Override
    public void notifyDeleteStatusChange(StatusChangeEvent event) {
        messageCenter.notifyStatusChange(
                MessageCenter.getBaseUriBuilder().appendPath(PATH_DELETE).build(), event);

    }

    @Override
    protected void notifyStatusChange(long id, StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(Request request, StatusChangeEvent event) {
        messageCenter
                .notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
                        event);
    }

    @Override
    protected void store(Hotel hotel) {
        Favorite temp = new Favorite();
        temp.setHotelId(hotel.getId());
        if (mAddFavorite) {
            List<Favorite> favorites = daoSession.getFavoriteDao().loadAll();
            for (Favorite f : favorites) {
                f.setId(null);
            }
            favorites.add(0, temp);
            daoSession.getFavoriteDao().deleteAll();
            daoSession.getFavoriteDao().insertOrReplaceInTx(favorites);
            mAddFavorite = false;
        } else {
            daoSession.getFavoriteDao().insertOrReplace(temp);
        }
    }

    @Override
    protected void store(Request request, List<Hotel> list) {
        if (!CollectionUtils.isEmpty(list)) {// 要做傻逼检查
            for (Hotel hotel : list) {
                Favorite temp = new Favorite();
                temp.setHotelId(hotel.getId());
                List<Favorite> favorites = daoSession.getFavoriteDao()
                        .queryBuilder()
                        .where(Properties.HotelId.eq(hotel.getId()))
                        .list();
                if (CollectionUtils.isEmpty(favorites)) {
                    daoSession.getFavoriteDao().insertOrReplaceInTx(temp);
                }
            }
            daoSession.getHotelDao().insertOrReplaceInTx(list);
        } else {
            Log.i(TAG, "no entities to store");
        }
    }

    /**
     * Uploads every local favorite that has a hotel row through the bulk add; with nothing to send
     * it returns true without a network call.
     */
    public boolean syncLocalCollections() throws IOException {
        List<Hotel> list = listFromLocal();
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        return addFavorite(list);
    }

    /**
     * Reads replies to add and delete requests; only the status field is used.
     */
    public static class FavoriteResponseConvertor extends ResponseConvertor<String> {

        public FavoriteResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        @Override
        public String convert(Reader reader) throws IOException {
            try {
                JsonElement root = parser.parse(reader);
                if (!root.isJsonObject())
                    throw new JsonParseException("Root is not JsonObject");
                JsonObject _root = root.getAsJsonObject();
                if (_root.has("status")) {
                    String status = _root.get("status").getAsString();
                    return status;
                } else {
                    if (_root.has("error")) {
                        JsonElement _error = _root.get("error");
                        if (_error.isJsonObject()) {
                            JsonObject error = _error.getAsJsonObject();
                            int code = error.has("code") ? error.get("code").getAsInt() : HttpStatus.SC_BAD_REQUEST;
                            String message = error.has("message") ? error.get("message").getAsString() : "";
                            throw new HttpResponseException(code, message);
                        }
                        Log.i("favorite", "error is not JsonObject");
                    } else {
                        Log.i("favorite", "root has not error");
                    }
                    throw new IOException("Fail to get data");
                }

            } catch (JsonParseException e) {
                IOException ioException = new IOException("Parse exception converting JSON to object");
                ioException.initCause(e);
                throw ioException;
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
