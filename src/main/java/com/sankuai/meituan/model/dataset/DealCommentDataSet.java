/*
 * Caches a deal's customer comments page by page: comments go into one DAO table and a relation
 * table links each comment id to a deal id, so a deal's comments are found by first collecting its
 * related ids. Deal id, city id, paging and filter all travel in the request URL and are read back
 * by UrlInfo in each override. listWhenUnSpecified serves a page locally when the stored page is
 * full and the per-deal-and-city stamp is under an hour old; otherwise it fetches, first unlinking
 * the deal's stored comments when the page starts at offset zero. store stamps the time only for a
 * non-empty first page.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.CommentDealRelation;
import com.sankuai.meituan.model.dao.CommentDealRelationDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.dao.DealCommentDao;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import de.greenrobot.dao.query.QueryBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Reader;
import org.apache.http.client.HttpResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import android.net.Uri;

public class DealCommentDataSet extends DataSet<DealComment> {

    /**
     * Suffix of the per-deal freshness key built by makeKey.
     */
    final static String LAST_MODIFIED = "deal_comment_last_modified";
    /**
     * Formatted with cityId then deal id, giving path segments dealfeedback, v1, cityId, id, time;
     * UrlInfo reads segments 2 and 3, which line up only while baseUrl adds no path segments of
     * its own.
     */
    final static String METHOD_LIST_BY_DEAL = "/dealfeedback/v1/%d/%d/time";
    private static final String PATH = "comments";
    /**
     * 1*60*60*1000 = 3,600,000 ms, one hour.
     */
    private static final long VALIDITY = 1 * 60 * 60 * 1000l;

    private final SharedPreferences preferences;

    public DealCommentDataSet(Context context, HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter, Gson gson, String baseUrl) {
        super(httpClient, daoSession, messageCenter, gson, baseUrl);
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
    }

    /**
     * Links each comment to the deal id parsed from the URL, not from the comment; all relation
     * rows are written in one insert-or-replace transaction.
     */
    private void storeRelation(String url, List<DealComment> list) {
        UrlInfo info = new UrlInfo(url);
        List<CommentDealRelation> relations = new ArrayList<CommentDealRelation>();
        for (DealComment c : list) {
            CommentDealRelation relation = new CommentDealRelation();
            relation.setDealId(info.id);
            relation.setCommentId(c.getId());
            relations.add(relation);
        }
        daoSession.getCommentDealRelationDao().insertOrReplaceInTx(relations);
    }

    /**
     * Wipes the comments and relations of every deal, not just one.
     */
    public void clear() {
        this.daoSession.getCommentDealRelationDao().deleteAll();
        this.daoSession.getDealCommentDao().deleteAll();
    }

    /**
     * A forced refresh sets the stamp to 0, so isLocalValid fails for the following requests, and
     * unlinks the deal's stored comments before the iterator is built. noempty=1 is always sent;
     * filter only when it is non-empty.
     */
    public PageIterator<DealComment> createCommentPageIterator(long id, long cityId, String filter, ContentObserver observer, boolean forceRefresh) {
        String url = this.baseUrl + String.format(METHOD_LIST_BY_DEAL, cityId, id);
        BasicGetRequest request = new BasicGetRequest(url);
        request.set("noempty", 1);
        if (!TextUtils.isEmpty(filter)) {
            request.set("filter", filter);
        }
        if (forceRefresh) {
            SharedPreferencesUtils.apply(this.preferences.edit().putLong(makeKey(id, cityId), 0));
            this.deleteAll(request);
        }
        return new PageIterator<DealComment>(request,
                this, forceRefresh, observer);
    }

    /**
     * Only the relation rows go; the comments stay in their table but are no longer reached by
     * listFromLocal, which goes through the relations. The query keys on deal id alone, so links
     * are removed whatever city or filter the request carries.
     */
    protected void deleteAll(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo info = new UrlInfo(url);
        List<CommentDealRelation> relations = this.daoSession.getCommentDealRelationDao().queryBuilder()
                .where(CommentDealRelationDao.Properties.DealId.eq(info.id))
                .list();
        this.daoSession.getCommentDealRelationDao().deleteInTx(relations);
    }

    @Override
    protected DealComment getFromLocal(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected DealComment getFromNet(long id, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<DealComment>>() {
        }.getType();
    }

    @Override
    protected Type getType() {
        return DealComment.class;
    }

    /**
     * localSize counts the rows listFromLocal returns for this page's offset and limit, so a
     * stored page shorter than the limit is never served locally and goes to the network. A page
     * that passes the size test is then accepted only while less than an hour has passed since the
     * first-page stamp for this deal and city.
     */
    @Override
    protected boolean isLocalValid(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo info = new UrlInfo(url);
        long localSize = listFromLocal(request).size();
        if (localSize <= info.offset || localSize < info.limit) {
            return false;
        }
        long lastModified = this.preferences.getLong(makeKey(info.id, info.cityId), 0);
        return Clock.currentTimeMillis() - lastModified < VALIDITY;
    }

    /**
     * Collects the comment ids linked to the deal, then queries comments by those ids. Filter
     * "good" keeps scores at or above the good level's score, "middle" keeps scores strictly
     * between the bad and good scores, and "bad" keeps scores at or below the bad score. Results
     * are newest first by FeedbackTime, then cut by the URL's offset and limit, e.g. offset 20 and
     * limit 20 give the 21st to 40th newest.
     */
    @Override
    protected List<DealComment> listFromLocal(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo info = new UrlInfo(url);
        // Offset 0 with an Integer.MAX_VALUE limit fetches every relation for the deal, because
        // paging is applied afterwards to the comments, not to the relations.
        List<CommentDealRelation> relations = daoSession.getCommentDealRelationDao().queryBuilder()
                .where(CommentDealRelationDao.Properties.DealId.eq(info.id))
                .offset(0)
                .limit(Integer.MAX_VALUE)
                .list();
        ArrayList<Long> ids = new ArrayList<Long>();
        for (CommentDealRelation r : relations) {
            ids.add(r.getCommentId());
        }
        String filter = info.filter;
        QueryBuilder<DealComment> builder = daoSession.getDealCommentDao().queryBuilder();
        if (!TextUtils.isEmpty(filter)) {
            if (TextUtils.equals(CommentLevel.LEVEL_GOOD.getName(), filter)) {
                builder = builder.where(DealCommentDao.Properties.Id.in(ids),
                        DealCommentDao.Properties.Score.ge(CommentLevel.LEVEL_GOOD.getScore()));
            } else if (TextUtils.equals(CommentLevel.LEVEL_MIDDLE.getName(), filter)) {
                builder = builder.where(DealCommentDao.Properties.Id.in(ids),
                        DealCommentDao.Properties.Score.gt(CommentLevel.LEVEL_BAD.getScore()),
                        DealCommentDao.Properties.Score.lt(CommentLevel.LEVEL_GOOD.getScore()));
            } else if (TextUtils.equals(CommentLevel.LEVEL_BAD.getName(), filter)) {
                builder = builder.where(DealCommentDao.Properties.Id.in(ids),
                        DealCommentDao.Properties.Score.le(CommentLevel.LEVEL_BAD.getScore()));
            }
        } else {
            builder = builder.where(DealCommentDao.Properties.Id.in(ids));
        }
        return builder
                .orderCustom(DealCommentDao.Properties.FeedbackTime, "DESC")
                .offset(info.offset)
                .limit(info.limit)
                .list();
    }

    @Override
    protected List<DealComment> listFromNet(Request request, ContentObserver observer) throws IOException {
        List<DealComment> result;
        try {
            HttpUriRequest httpRequest = request.getHttpUriRequest();
            // Observers get START, then FINISH only after the page is stored and the change is
            // broadcast; the freshness stamp is left to store.
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            result = this.httpClient.execute(httpRequest, new DealCommentConvertor(getListType(), this.gson));
            store(request, result);
            notify(request, result, observer);
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
        } catch (IOException e) {
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(e));
            throw e;
        }
        return result;
    }

    @Override
    protected List<DealComment> listWhenUnSpecified(Request request, ContentObserver observer) throws IOException {
        List<DealComment> result;
        if (isLocalValid(request)) {
            result = listFromLocal(request);
        } else {
            String url = ((BasicGetRequest) request).genFullUrl();
            // Unlinking the deal's comments before refetching page one drops results from an older
            // listing, so later pages, which append without clearing, build on the new listing
            // only.
            if (new UrlInfo(url).isFirst) {
                deleteAll(request);
            }
            result = listFromNet(request, observer);
        }
        return result;
    }

    protected String makeKey(long id, long cityId) {
        // Plain, unhashed key, e.g. deal 5 in city 1 gives "deal_5_1_deal_comment_last_modified";
        // createCommentPageIterator, isLocalValid and store all build it from the same deal and
        // city pair.
        return String.format("deal_%d_%d_%s", id, cityId, LAST_MODIFIED);
    }

    @Override
    protected void notify(DealComment t, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Request request, List<DealComment> t, ContentObserver observer) {
        // One "comments" URI serves every deal, so observers cannot tell from it which deal
        // changed.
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
    protected void store(DealComment t) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void store(Request request, List<DealComment> list) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo info = new UrlInfo(url);
        if (!CollectionUtils.isEmpty(list)) {
            // Only a first page sets the stamp, so the hour runs from when the listing was fetched
            // from its start; later pages do not extend it. A null or empty page stores nothing.
            if (info.isFirst) {
                SharedPreferencesUtils.apply(this.preferences.edit().putLong(makeKey(info.id, info.cityId), Clock.currentTimeMillis()));
            }
            this.daoSession.getDealCommentDao().insertOrReplaceInTx(list);
            this.storeRelation(url, list);
        }
    }

    public static class DealCommentConvertor extends ResponseConvertor<List<DealComment>> {

        public DealCommentConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        @Override
        public List<DealComment> convert(Reader reader) throws IOException {
            List<DealComment> comments;
            try {
                JsonElement e = parser.parse(reader);
                if (!e.isJsonObject()) {
                    throw new JsonParseException("Root is not JsonObject");
                }
                JsonObject root = e.getAsJsonObject();
                if (root.has("data")) {
                    JsonElement data = root.get("data");
                    if (data.isJsonObject()) {
                        JsonObject dataObject = data.getAsJsonObject();
                        if (dataObject.has("feedback")) {
                            JsonElement feedback = dataObject.get("feedback");
                            comments = gson.fromJson(feedback, type);
                        } else {
                            throw new IOException("Fail to get data");
                        }
                    } else {
                        throw new IOException("Fail to get data");
                    }
                } else if (root.has("error")) {
                    JsonElement error = root.get("error");
                    if (error.isJsonObject()) {
                        JsonObject errorObject = error.getAsJsonObject();
                        int code = errorObject.has("code") ? errorObject.get("code").getAsInt() : 400;
                        String message = errorObject.has("message") ? errorObject.get("message").getAsString() : "";
                        throw new HttpResponseException(code, message);
                    } else {
                        throw new IOException("Fail to get data");
                    }
                } else {
                    throw new IOException("Fail to get data");
                }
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
            return comments;
        }
    }

    /**
     * Holds the request parameters parsed back from a full comments URL, so each override can
     * rebuild deal, city, page and filter from the request alone.
     */
    public static class UrlInfo {
        Long id;
        long cityId;
        int offset;
        int limit;
        boolean isFirst;
        String filter;

        public UrlInfo(String url) {
            Uri uri = Uri.parse(url);
            List<String> pathSegments = uri.getPathSegments();

            String offset = uri.getQueryParameter("offset");
            // A missing or empty offset or limit reads as 0; a non-numeric one makes parseInt
            // throw NumberFormatException.
            this.offset = TextUtils.isEmpty(offset) ? 0 : Integer.parseInt(offset);
            String limit = uri.getQueryParameter("limit");
            this.limit = TextUtils.isEmpty(limit) ? 0 : Integer.parseInt(limit);
            this.filter = uri.getQueryParameter("filter");

            // Needs at least four path segments, otherwise get throws IndexOutOfBoundsException.
            this.cityId = Long.valueOf(pathSegments.get(2));
            this.id = Long.valueOf(pathSegments.get(3));
            // A missing offset also reads as 0, so such a request counts as the first page.
            this.isFirst = 0 == this.offset;
        }
    }
}
