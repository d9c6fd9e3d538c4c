/*
 * Pages the comments of one hotel, filtered by level and optionally by whether they have text.
 * Each page is cached as a CommentRequest row, keyed by the hashed URL and holding the
 * comma-joined comment ids, total, summary extras, level and type "hotel", while the Comment rows
 * are stored separately. convert() turns the response summary into a JSON count map kept as
 * extras. store() clears the cached pages of the current level whenever the first page arrives,
 * and isLocalValid() accepts a row for under 30 minutes.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.JsonBean;
import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.dao.CommentDao;
import com.sankuai.model.hotel.dao.CommentRequest;
import com.sankuai.model.hotel.dao.CommentRequestDao;
import com.sankuai.model.pager.ExtrasList;
import com.sankuai.model.pager.PageRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class HotelCommentListRequest extends HotelRequestBase<ExtrasList<Comment>> implements PageRequest<ExtrasList<Comment>> {

    private static final long VALID = 30 * 60 * 1000;
    private static final String API = "hotel/%d/comments";
    /**
     * Stays null until hasContent() is called; while null, the hasComment parameter is left out of
     * the URL. Its value also decides which summary counts convertSummary reports.
     */
    private String hasContent;
    private String level = "all";

    private int start;
    private int limit = 25;
    private long hotelId;

    public HotelCommentListRequest(long hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * 是否只取有内容的点评
     */
    public HotelCommentListRequest hasContent(boolean value) {
        this.hasContent = String.valueOf(value);
        return this;
    }

    public HotelCommentListRequest setLevel(String level) {
        this.level = level;
        return this;
    }

    @Override
    protected ExtrasList<Comment> local() throws IOException {
        CommentDao dao = getDaoSession().getCommentDao();
        CommentRequestDao requestDao = getDaoSession().getCommentRequestDao();
        // The key comes from the full URL, so level, content flag, offset and limit each select a
        // different row.
        CommentRequest request = requestDao.load(makeKey(getUrl()));

        if (request != null) {
            // Comments are loaded in the stored id order; total and extras come from the request
            // row, not from the Comment rows.
            List<String> ids = Arrays.asList(request.getIds().split(","));
            List<Comment> comments = new ArrayList<Comment>();
            for (String id : ids) {
                comments.add(dao.load(Long.valueOf(id)));
            }
            ExtrasList<Comment> list = new ExtrasList<Comment>();
            list.setData(comments);
            list.setTotal(request.getTotal());
            list.setExtras(request.getExtras());
            return list;
        } else {
            return null;
        }
    }

    @Override
    protected void store(ExtrasList<Comment> data) {
        if (data != null) {
            //从第一页开始时清除该级别的旧缓存
            if (start == 0) {
                removeByLevel(level);
            } else if (CollectionUtils.isEmpty(data.getData())) {
                removeByKey(makeKey(getUrl()));
            }
            // Empty pages write nothing, so local() returns null for them.
            if (!CollectionUtils.isEmpty(data.getData())) {
                //存储映射
                List<Long> ids = new ArrayList<Long>();
                final List<Comment> comments = data.getData();
                for (Comment comment : comments) {
                    ids.add(comment.getId());
                }

                CommentRequest request = new CommentRequest();
                request.setKey(makeKey(getUrl()));
                request.setLastModified(Clock.currentTimeMillis());
                request.setLevel(level);
                // Example: comments 7 and 9 are stored as "7,9".
                request.setIds(Strings.join(",", ids));
                request.setTotal(data.getTotal());
                request.setExtras(data.getExtras());
                request.setType("hotel");
                // Replaces any earlier row under the same URL key before the comments are written
                // in one transaction.
                getDaoSession().getCommentRequestDao().insertOrReplace(request);
                getDaoSession().getCommentDao().insertOrReplaceInTx(comments);
            }
        }
    }

    private void removeByKey(String key) {
        getDaoSession().getCommentRequestDao().deleteByKey(key);
    }

    private void removeByLevel(String level) {
        CommentRequestDao dao = getDaoSession().getCommentRequestDao();
        List<CommentRequest> commentRequests = dao.queryBuilder().where(
                CommentRequestDao.Properties.Level.eq(level),
                CommentRequestDao.Properties.Type.eq("hotel")).list();
        if (!CollectionUtils.isEmpty(commentRequests)) {
            dao.deleteInTx(commentRequests);
        }
    }


    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public ExtrasList<Comment> convert(JsonElement rootElement) throws IOException {
        if (rootElement.isJsonObject()) {
            ExtrasList<Comment> result = new ExtrasList<Comment>();
            JsonObject root = rootElement.getAsJsonObject();

            // The summary is optional; when it is absent, extras stay unset.
            if (root.has("summary")) {
                result.setExtras(convertSummary(root.get("summary")));
            }

            String dataElementName = dataElementName();
            // Unlike the hotel list, only the data element itself is converted.
            if (root.has(dataElementName)) {
                result.setData(convertData(root.get(dataElementName)));
                return result;
            }
            if (root.has("error")) {
            	JsonElement error = root.get("error");
                convertErrorElement(error);
            }
            throw new IOException("Fail to get data");
        } else {
            throw new JsonParseException("Root is not JsonObject");
        }
    }

    private String convertSummary(JsonElement summary) {
        String extras;
        // A JSON null summary gives empty extras rather than a map.
        if (summary.isJsonNull()) {
            extras = "";
        } else {
            Summary summary1 = gson.fromJson(summary, Summary.class);
            Map<String, Integer> extra = new HashMap<String, Integer>();
            // Example: with hasContent "true" and non-empty counts of 10, 7, 2 and 1, extras hold
            // all=10, good=7, mid=2, bad=1 as a JSON object; otherwise the plain counts are used.
            if (!TextUtils.isEmpty(hasContent) && TextUtils.equals("true", hasContent)) {
                extra.put("all", summary1.notEmptyCount);
                extra.put("good", summary1.notEmptyGoodCount);
                extra.put("mid", summary1.notEmptyMidCount);
                extra.put("bad", summary1.notEmptyBadCount);
            } else {
                extra.put("all", summary1.count);
                extra.put("good", summary1.goodCount);
                extra.put("mid", summary1.midCount);
                extra.put("bad", summary1.badCount);
            }
            extras = gson.toJson(extra);
        }
        return extras;
    }

    private List<Comment> convertData(JsonElement data) {
        // The TypeToken keeps the element type Comment, which a plain List class would lose to
        // erasure.
        return gson.fromJson(data, new TypeToken<List<Comment>>() {
        }.getType());
    }

    @JsonBean
    static class Summary {
        int count;
        int goodCount;
        int midCount;
        int badCount;
        int notEmptyCount;
        int notEmptyGoodCount;
        int notEmptyMidCount;
        int notEmptyBadCount;
    }

    private String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
        builder.appendEncodedPath(String.format(API, hotelId));
        if (!TextUtils.isEmpty(hasContent)) {
            builder.appendQueryParameter("hasComment", hasContent);
        }

        if(!TextUtils.isEmpty(level)){
            // When level equals the LEVEL_ALL name, commentLevel is still sent, but with an empty
            // value.
            builder.appendQueryParameter("commentLevel", level.equals(CommentLevel.LEVEL_ALL.getName()) ?
                    "" : level);
        }

        // With a limit of 0 or less, paging is left out of both the URL and the cache key.
        if (limit > 0) {
            builder.appendQueryParameter("offset", String.valueOf(start))
                    .appendQueryParameter("limit", String.valueOf(limit));
        }

        return builder.build().toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        CommentRequest request = getDaoSession().getCommentRequestDao().load(makeKey(getUrl()));
        // The age check here is strict: a row exactly 1,800,000 ms old is already stale.
        return request != null && Clock.currentTimeMillis() - request.getLastModified() < VALID;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

}
