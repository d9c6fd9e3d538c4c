/*
 * Caches deal photo albums in a local DAO table keyed by deal id, and treats the stored copy as
 * fresh for one day after a per-deal time stamp kept in shared preferences. Every override
 * recovers the deal id from the request URL's last path segment, so the freshness check, the local
 * query and the store step all agree on which deal a request means. A network fetch parses the
 * reply with the nested convertor, stores the rows, broadcasts a change and then writes the stamp
 * that isLocalValid compares against.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealAlbum;
import com.sankuai.meituan.model.dao.DealAlbumDao;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import org.apache.http.client.HttpResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class DealAlbumDataSet extends DataSet<DealAlbum> {

    private static final String PATH = "albums";
    private static final String URL = "http://www.meituan.com/api/v2/dealpic/%d";

    private static final String PREFERENCE_LAST_MODIFIED = "albums_last_modified";
    /**
     * 24*60*60*1000 = 86,400,000 ms, one day; the long literal 60l makes the multiplication
     * continue in long.
     */
    private static final long VALIDITY = 24 * 60 * 60l * 1000;

    private final SharedPreferences preferences;

    public DealAlbumDataSet(Context context, HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter, Gson gson) {
        super(httpClient, daoSession, messageCenter, gson, "");
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
    }

    /**
     * Takes the last path segment as the deal id, e.g. a path ending in "/dealpic/123" gives 123;
     * query parameters are not in the path, so they do not change the result. A non-numeric
     * segment makes Long.valueOf throw NumberFormatException.
     */
    long getDealId(String url) {
        Uri uri = Uri.parse(url);
        String lastPathSegment = uri.getLastPathSegment();
        return Long.valueOf(lastPathSegment);
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<DealAlbum>>() {
        }.getType();
    }

    @Override
    protected Type getType() {
        return DealAlbum.class;
    }

    @Override
    protected boolean isLocalValid(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        long id = getDealId(url);
        long lastModified = this.preferences.getLong(makeKey(id), 0);
        return Clock.currentTimeMillis() - lastModified < VALIDITY;
    }

    public List<DealAlbum> listAlbums(long dealId, ContentObserver observer) throws IOException {
        // The deal id goes into the last path segment, which is where getDealId reads it back.
        Request request = new BasicGetRequest(String.format(URL, dealId));
        return list(request, DataSet.Origin.UNSPECIFIED, observer);
    }

    @Override
    protected List<DealAlbum> listFromLocal(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        long id = getDealId(url);
        // Matches on Did, which store overwrites with the deal id before inserting, so only albums
        // stored for this deal come back.
        return this.daoSession.getDealAlbumDao().queryBuilder()
                .where(DealAlbumDao.Properties.Did.eq(id))
                .list();
    }

    @Override
    protected List<DealAlbum> listFromNet(Request request, ContentObserver observer) throws IOException {
        List<DealAlbum> result;
        try {
            HttpUriRequest httpRequest = request.getHttpUriRequest();
            // Observers see START before the request and FINISH only after the rows are stored and
            // the change is broadcast.
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            result = this.httpClient.execute(httpRequest, new DealAlbumResponseConvertor(getListType(), this.gson));
            store(request, result);
            notify(request, result, observer);
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            String url = ((BasicGetRequest) request).genFullUrl();
            long id = getDealId(url);
            // This stamp is written even for an empty reply, where store writes nothing, so an
            // empty reply also counts as fresh for a day; it is skipped if any earlier step
            // throws.
            SharedPreferencesUtils.apply(this.preferences.edit().putLong(makeKey(id), Clock.currentTimeMillis()));
        } catch (IOException e) {
            // Any IOException, including the HttpResponseException raised for an error reply, is
            // reported as a failure event and then rethrown.
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(e));
            throw e;
        }
        return result;
    }

    String makeKey(long id) {
        // MD5 of "albums_last_modified-<id>", giving one preference key per deal, e.g.
        // "albums_last_modified-42" for deal 42.
        return Strings.md5(String.format("%s-%d", PREFERENCE_LAST_MODIFIED, id));
    }

    @Override
    protected void notify(DealAlbum t, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request request, List<DealAlbum> t, ContentObserver observer) {
        // Every change is broadcast on the single "albums" URI, so the URI does not tell observers
        // which deal changed.
        this.messageCenter.notifyChange(
                MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer
        );
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        this.messageCenter.notifyStatusChange(
                MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), event
        );
    }

    @Override
    protected void store(DealAlbum t) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void store(Request request, List<DealAlbum> t) {
        String url = ((BasicGetRequest) request).genFullUrl();
        long id = getDealId(url);
        // A null or empty list leaves both the stamp and the table untouched.
        if (!CollectionUtils.isEmpty(t)) {
            SharedPreferencesUtils.apply(this.preferences.edit().putLong(makeKey(id), Clock.currentTimeMillis()));
            for (DealAlbum da : t) {
                da.setDid(id);
            }
            this.daoSession.getDealAlbumDao().insertOrReplaceInTx(t);
        }
    }

    public static class DealAlbumResponseConvertor extends ResponseConvertor<List<DealAlbum>> {

        public DealAlbumResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        @Override
        public List<DealAlbum> convert(Reader reader) throws IOException {
            List<DealAlbum> albums;
            try {
                JsonElement e = parser.parse(reader);
                if (!e.isJsonObject()) {
                    throw new JsonParseException("Root is not JsonObject");
                }
                JsonObject root = e.getAsJsonObject();
                if (!root.has("pics")) {
                    if (root.has("error")) {
                        JsonElement error = root.get("error");
                        if (error.isJsonObject()) {
                            JsonObject errorObject = error.getAsJsonObject();
                            int code = errorObject.has("code") ? errorObject.get("code").getAsInt() : 400;
                            String message = errorObject.has("message") ? errorObject.get("message").getAsString() : "";
                            throw new HttpResponseException(code, message);
                        }
                    }
                    throw new IOException("Fail to get data");
                }
                JsonElement data = root.get("pics");
                albums = gson.fromJson(data, type);
            } catch (JsonParseException e) {
                IOException ioe = new IOException("Parse exception converting JSON to object");
                ioe.initCause(e);
                throw ioe;
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            return albums;
        }
    }
}
