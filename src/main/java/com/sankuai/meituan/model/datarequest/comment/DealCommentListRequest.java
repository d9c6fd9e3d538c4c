/*
 * Fetches one page of a deal's comments from the open API and caches it in the local database.
 * getUrl builds the request address from city, deal, optional poi, content flag, level filter and
 * paging. That same URL, passed through makeKey, is the cache key for a CommentRequest row. store
 * writes the comments and that row, which lists their ids in order. local rebuilds the page from
 * the ids, and isLocalValid treats the row as fresh for thirty minutes. Filters and paging must be
 * set before any of these run, since each recomputes the URL from the current fields.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.CommentRequest;
import com.sankuai.model.hotel.dao.CommentRequestDao;
import com.sankuai.meituan.model.dao.DealComment;
import com.sankuai.meituan.model.dao.DealCommentDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.pager.PageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class DealCommentListRequest extends AiHotelRequestBase<List<DealComment>> implements PageRequest<List<DealComment>> {
    private static final String API = "dealfeedback/v1/%d/%d";
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long VALID = 30 * 60 * 1000;

    private long cityId;
    private long dealId;
    private long poiId;
    private boolean hasContent;
    /**
     * Sent unchanged as the "filter" query value, and also recorded on cache rows so removeByLevel
     * can find them.
     */
    private String level = "all";
    private int start;
    /**
     * A zero or negative limit drops both offset and limit from the URL.
     */
    private int limit = 25;

    public DealCommentListRequest(long cityId, long dealId) {
        this.cityId = cityId;
        this.dealId = dealId;
    }

    private String getUrl() {
        String baseUrl = apiProvider.get("open");
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // For cityId 1 and dealId 123 the path becomes "dealfeedback/v1/1/123".
        builder.appendEncodedPath(String.format(API, cityId, dealId));

        // The default poiId of 0 leaves the poiid parameter out.
        if (poiId > 0) {
            builder.appendQueryParameter("poiid", String.valueOf(poiId));
        }

        builder.appendQueryParameter("noempty", hasContent ? "1" : "0");
        builder.appendQueryParameter("filter", level);

        if (limit > 0) {
            builder.appendQueryParameter("offset", String.valueOf(start));
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }

        return builder.build().toString();
    }

    /**
     * Only the "feedback" member is parsed. A missing or non-object root, or a root without
     * "feedback", throws JsonParseException.
     */
    @Override
    protected List<DealComment> convertDataElement(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("json error");
        }

        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.has("feedback")) {
            throw new JsonParseException("has no data");
        }

        JsonElement e = jsonObject.get("feedback");
        // The "feedback" value is deserialised into the request's result type, a list of
        // DealComment.
        return gson.fromJson(e, getType());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    public DealCommentListRequest hasContent(boolean b) {
        hasContent = b;
        return this;
    }

    @Override
    public boolean isLocalValid() {
        // The key comes from the full URL, so each combination of filters and page has its own
        // entry. The check is strict: an entry stored 29 minutes ago is fresh, one stored exactly
        // 30 minutes ago is not.
        CommentRequest comment = getDaoSession().getCommentRequestDao().load(makeKey(getUrl()));
        return comment != null && (Clock.currentTimeMillis() - comment.getLastModified() < VALID);
    }

    @Override
    protected List<DealComment> local() {
        DealCommentDao dao = getDaoSession().getDealCommentDao();
        CommentRequest request = getDaoSession().getCommentRequestDao().load(makeKey(getUrl()));
        if (request != null) {
            // The ids were written comma-joined by store, so the rebuilt list keeps the server's
            // order.
            List<String> ids = Arrays.asList(request.getIds().split(","));
            List<DealComment> comments = new ArrayList<DealComment>();
            for (String id : ids) {
                comments.add(dao.load(Long.valueOf(id)));
            }
            return comments;
        }

        // No cache row for this URL yields null.
        return null;
    }

    public DealCommentListRequest setLevel(String level) {
        this.level = level;
        return this;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public DealCommentListRequest setPoiId(long poiId) {
        this.poiId = poiId;
        return this;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    protected void store(List<DealComment> result) {
        // A first page (start 0) clears every cached deal entry for this level before saving. A
        // later page that came back empty deletes only its own entry.
        if (start == 0) {
            removeByLevel(level);
        } else if (CollectionUtils.isEmpty(result)) {
            removeByKey(makeKey(getUrl()));
        }

        // An empty or null result leaves no new cache row, so isLocalValid stays false for this
        // URL.
        if (!CollectionUtils.isEmpty(result)) {
            List<Long> ids = new ArrayList<Long>();
            for (DealComment comment : result) {
                ids.add(comment.getId());
            }

            CommentRequest request = new CommentRequest();
            request.setKey(makeKey(getUrl()));
            request.setLastModified(Clock.currentTimeMillis());
            request.setLevel(level);
            // Ids 7 and 9 are stored as "7,9", the form local splits back apart.
            request.setIds(Strings.join(",", ids));
            // The type tag keeps these rows apart from hotel rows that share the same table in
            // removeByLevel.
            request.setType("deal");
            getDaoSession().getCommentRequestDao().insertOrReplace(request);

            // Comment bodies go to their own table, keyed by id; the request row holds only
            // references.
            getDaoSession().getDealCommentDao().insertOrReplaceInTx(result);
        }
    }

    private void removeByKey(String key) {
        CommentRequestDao dao = getDaoSession().getCommentRequestDao();
        dao.deleteByKey(key);
    }

    /**
     * The query filters only on level and type. It therefore matches cached pages of every deal,
     * not just this request's.
     */
    private void removeByLevel(String level) {
        CommentRequestDao dao = getDaoSession().getCommentRequestDao();
        List<CommentRequest> entities = dao.queryBuilder()
                .where(CommentRequestDao.Properties.Level.eq(level),
                        CommentRequestDao.Properties.Type.eq("deal")).list();
        if (!CollectionUtils.isEmpty(entities)) {
            dao.deleteInTx(entities);
        }
    }

}
