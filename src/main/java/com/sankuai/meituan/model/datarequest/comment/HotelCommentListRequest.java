/*
 * Fetches one page of a hotel's comments together with per-level counts, and caches both locally.
 * getUrl builds the address from the hotel id, content flag, level and paging, and makeKey of that
 * URL keys the cache. convert reads the root object: "summary" becomes a JSON string of counts per
 * level kept as extras, and the member named by dataElementName() becomes the data. store saves
 * the ids, total and extras in a CommentRequest row plus the comments themselves. local rebuilds
 * an ExtrasList from them, and isLocalValid keeps that row fresh for thirty minutes.
 */
package com.sankuai.meituan.model.datarequest.comment;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.dao.CommentDao;
import com.sankuai.model.hotel.dao.CommentRequest;
import com.sankuai.model.hotel.dao.CommentRequestDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;
import com.sankuai.model.JsonBean;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class HotelCommentListRequest extends AiHotelRequestBase<ExtrasList<Comment>> implements PageRequest<ExtrasList<Comment>> {

    private static final String API = "hotel/%d/comments";
    private static final long VALID = 30 * 60 * 1000;
    private long hotelId;
    private String level = "all";
    /**
     * Held as text: null until hasContent(boolean) sets "true" or "false", and while null it is
     * left out of the URL.
     */
    private String hasContent;
    private int start;
    private int limit = 25;


    public HotelCommentListRequest(long hotelId) {

        this.hotelId = hotelId;
    }

    private List<Comment> convertData(JsonElement element){
       return  (List<Comment>)gson.fromJson(element, new TypeToken<List<Comment>>(){}.getType());
    }

    /**
     * A JSON null summary gives an empty string as extras.
     */
    private String convertSummary(JsonElement element){
        if (!element.isJsonNull()) {
            Summary summary = gson.fromJson(element, Summary.class);
            Map<String, Integer> map = new HashMap<String, Integer>();
            // Only the exact string "true" selects the not-empty counts; null or "false" uses the
            // totals. For example, with "true" and notEmptyGoodCount 12, the map gets "good" = 12.
            if (TextUtils.isEmpty(hasContent)
                    || !TextUtils.equals("true", hasContent)) {
                map.put("all", summary.count);
                map.put("good", summary.goodCount);
                map.put("mid", summary.midCount);
                map.put("bad", summary.badCount);
            } else {
                map.put("all", summary.notEmptyCount);
                map.put("good", summary.notEmptyGoodCount);
                map.put("mid", summary.notEmptyMidCount);
                map.put("bad", summary.notEmptyBadCount);
            }
            return gson.toJson(map);
        }
        return "";
    }

    private String getUrl() {
        String baseUrl = apiProvider.get("hotel");
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendEncodedPath(String.format(API, hotelId));

        if (!TextUtils.isEmpty(hasContent)) {
            builder.appendQueryParameter("hasComment", hasContent);
        }

        if (!TextUtils.isEmpty(level)) {
            // The level "all" is sent as an empty commentLevel; any other level passes through
            // unchanged, and an empty or null level omits the parameter.
            builder.appendQueryParameter("commentLevel", (level.equals(CommentLevel.LEVEL_ALL
                    .getName())) ? "" : level);
        }

        // As with offset and limit elsewhere, a non-positive limit sends no paging parameters.
        if (limit > 0) {
            builder.appendQueryParameter("offset", String.valueOf(start)).appendQueryParameter("limit", String.valueOf(limit));
        }

        return builder.build().toString();
    }

    private void removeByKey(String key) {
        CommentRequestDao dao = getDaoSession().getCommentRequestDao();
        dao.deleteByKey(key);
    }

    private void removeByLevel(String level) {
        CommentRequestDao dao = getDaoSession().getCommentRequestDao();
        List<CommentRequest> entities = dao.queryBuilder()
                .where(CommentRequestDao.Properties.Level.eq(level),
                        CommentRequestDao.Properties.Type.eq("hotel")).list();
        if (!CollectionUtils.isEmpty(entities)) {
            dao.deleteInTx(entities);
        }
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    public HotelCommentListRequest hasContent(boolean hasContent) {
        this.hasContent = String.valueOf(hasContent);
        return this;
    }

    @Override
    public boolean isLocalValid() {
        CommentRequest comment = getDaoSession().getCommentRequestDao().load(makeKey(getUrl()));
        return comment != null && (Clock.currentTimeMillis() - comment.getLastModified() < VALID);
    }

    @Override
    protected ExtrasList<Comment> local() {
        CommentDao dao = getDaoSession().getCommentDao();
        CommentRequest request = getDaoSession().getCommentRequestDao().load(makeKey(getUrl()));
        if (request != null) {
            List<String> ids = Arrays.asList(request.getIds().split(","));
            List<Comment> comments = new ArrayList<Comment>();
            for (String id : ids) {
                comments.add(dao.load(Long.valueOf(id)));
            }
            ExtrasList<Comment> items = new ExtrasList<Comment>();
            items.setData(comments);
            items.setTotal(request.getTotal());
            items.setExtras(request.getExtras());
            return items;
        }
        return null;
    }

    public HotelCommentListRequest setLevel(String level) {
        this.level = level;
        return this;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    protected void store(ExtrasList<Comment> result) {
        // A null result stores nothing and deletes nothing.
        if(result != null){
        // A first page clears all cached hotel entries for this level. A later empty page deletes
        // only this URL's entry.
        if (start == 0) {
            removeByLevel(level);
        } else if (CollectionUtils.isEmpty(result.getData())) {
            removeByKey(makeKey(getUrl()));
        }

        if (!CollectionUtils.isEmpty(result.getData())) {
            List<Long> ids = new ArrayList<Long>();
            List<Comment> comments = result.getData();
            for (Comment comment : comments) {
                ids.add(comment.getId());
            }

            CommentRequest request = new CommentRequest();
            request.setKey(makeKey(getUrl()));
            request.setLastModified(Clock.currentTimeMillis());
            request.setLevel(level);
            request.setIds(Strings.join(",", ids));
            // Saving total and extras lets local return the count summary without a network call.
            request.setTotal(result.getTotal());
            request.setExtras(result.getExtras());
            request.setType("hotel");
            getDaoSession().getCommentRequestDao().insertOrReplace(request);

            getDaoSession().getCommentDao().insertOrReplaceInTx(comments);
        }}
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

    @Override
    public ExtrasList<Comment> convert(JsonElement data){
        try {
        if (data.isJsonObject()) {
            ExtrasList<Comment> items = new ExtrasList<Comment>();
            JsonObject jsonObject = data.getAsJsonObject();
            // The summary is optional; without it, extras stays unset.
            if(jsonObject.has("summary")){
                items.setExtras(convertSummary(jsonObject.get("summary")));
            }
            String dataElementName = dataElementName();
            // When the data member is present, the list is returned with whatever summary was
            // already set.
            if(jsonObject.has(dataElementName)){
                items.setData(convertData(jsonObject.get(dataElementName)));
                return items;
            }
            // Without data, an "error" member is first passed to convertErrorElement. If that
            // returns, an IOException reports the missing data.
            if (jsonObject.has("error")) {
                convertErrorElement(jsonObject.get("error"));
            }
            throw new IOException("Fail to get data");
        }
        throw new JsonParseException("Root is not JsonObject");
        } catch (Throwable e) {
            // Every throwable, including the checked IOException, is rethrown as is. This lets
            // convert throw it without declaring it.
            throw HotelCommentListRequest.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the given throwable unchanged, even if it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
