/*
 * Caches hotel and user comments in the local database and decides, for each paged request,
 * whether to serve a page from that cache or from the network. Each request's full URL is parsed
 * by UrlInfo into owner kind, owner id, offset, limit and comment level, and every cache method
 * keys off that parse. A per-owner timestamp in shared preferences, written when a first page is
 * stored and reset to 0 on refresh, limits how long cached pages count as valid. User comments are
 * linked through a user-relation table, while hotel pages are read by the comment's own hotel id
 * and score.
 */
package com.sankuai.meituan.model.dataset;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.AccountProvider;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.dao.CommentDao;
import com.sankuai.meituan.model.dao.CommentHotelRelation;
import com.sankuai.meituan.model.dao.CommentHotelRelationDao;
import com.sankuai.meituan.model.dao.CommentUserRelation;
import com.sankuai.meituan.model.dao.CommentUserRelationDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.lang.reflect.Type;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

import de.greenrobot.dao.query.QueryBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HotelCommentDataSet extends DataSet<Comment> {
    /**
     * Path appended to the base message URI for both content and status notifications, so every
     * request shares one notification URI.
     */
    private static final String PATH = "comments";
    static final String METHOD_LIST = "/hotel/%d/comments";
    static final String METHOD_LIST_BY_USER = "/user/%d/comments";
    static final String LAST_MODIFIED = "comment_last_modified";
    private final SharedPreferences preferences;
    private AccountProvider account;

    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000); cached pages older than this are
     * refetched.
     */
    private static final long VALIDITY = 1000 * 60 * 60;

    public HotelCommentDataSet(Context context, HttpClient httpClient, AccountProvider account, DaoSession daoSession,
                               MessageCenter messageCenter, Gson gson, String baseUrl) {
        super(httpClient, daoSession, messageCenter, gson, baseUrl);
        preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
        this.account = account;
    }

    /**
     * Relation tables are emptied before the comment table, and the token-bearing preferences
     * timestamps are left untouched.
     */
    public void clear() {
        daoSession.getCommentHotelRelationDao().deleteAll();
        daoSession.getCommentUserRelationDao().deleteAll();
        daoSession.getCommentDao().deleteAll();
    }

    public PageIterator<Comment> createHotelCommentPageIterator(long hotelId, String commentLevel, ContentObserver contentObserver, boolean refresh) {
        String url = baseUrl + String.format(METHOD_LIST, hotelId);
        BasicGetRequest request = new BasicGetRequest(url);
        request.set("hasComment", true);

        if (!TextUtils.isEmpty(commentLevel)) {
            request.set("commentLevel", commentLevel);
        }

        // Zeroing the timestamp makes isLocalValid fail on age, so the first page after a refresh
        // always comes from the network; deleteAll then drops this hotel's relation rows.
        if (refresh) {
            SharedPreferencesUtils.apply(preferences.edit().putLong(makeKey(hotelId, false), 0));
            deleteAll(request);
        }

        return new PageIterator<>(request, this, refresh, contentObserver);
    }

    public PageIterator<Comment> createUserCommentPageIterator(long userId, ContentObserver contentObserver, boolean refresh) {
        String url = baseUrl + String.format(METHOD_LIST_BY_USER, userId);
        BasicGetRequest request = new BasicGetRequest(url);
        request.set("hasComment", true);
        // The user list carries the account token, while the hotel list has none.
        request.set("token", account.getToken());

        if (refresh) {
            SharedPreferencesUtils.apply(preferences.edit().putLong(makeKey(userId, true), 0));
            deleteAll(request);
        }

        return new PageIterator<>(request, this, refresh, contentObserver);
    }

    @Override
    protected void store(Request request, List<Comment> resources) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo urlInfo = new UrlInfo(url);
        long hotelId = urlInfo.id;
        boolean isUserComment = urlInfo.isLoadByUser;
        boolean isFirstPage = urlInfo.isFirst;

        if (!CollectionUtils.isEmpty(resources)) {
            // Only a non-empty first page (offset 0) stamps the timestamp, so cache age is counted
            // from the start of the listing, not from the latest page.
            if (isFirstPage) {
                SharedPreferencesUtils.apply(preferences.edit().putLong(makeKey(hotelId, isUserComment), Clock.currentTimeMillis()));
            }
            // Relations are written before the comments themselves, both as insert-or-replace so a
            // repeated page overwrites rather than duplicates.
            storeRelation(url, resources);
            daoSession.getCommentDao().insertOrReplaceInTx(resources);
        }
    }

    private void storeRelation(String url, List<Comment> resources) {
        UrlInfo urlInfo = new UrlInfo(url);
        long id = urlInfo.id;
        boolean isUserComment = urlInfo.isLoadByUser;
        List<CommentHotelRelation> commentHotelRelations;
        List<CommentUserRelation> commentUserRelations;
        // A URL whose third segment is neither user nor hotel stores no relation rows at all.
        if (isUserComment) {
            commentUserRelations = new ArrayList<>();
            for (Comment comment : resources) {
                CommentUserRelation commentUserRelation = new CommentUserRelation();
                commentUserRelation.setUserId(id);
                commentUserRelation.setCommentId(comment.getId());
                commentUserRelations.add(commentUserRelation);
            }
            daoSession.getCommentUserRelationDao().insertOrReplaceInTx(commentUserRelations);
        } else if (urlInfo.isLoadByHotel) {
            commentHotelRelations = new ArrayList<>();
            for (Comment comment : resources) {
                CommentHotelRelation commentHotelRelation = new CommentHotelRelation();
                commentHotelRelation.setHotelId(id);
                commentHotelRelation.setCommentId(comment.getId());
                commentHotelRelations.add(commentHotelRelation);
            }
            daoSession.getCommentHotelRelationDao().insertOrReplaceInTx(commentHotelRelations);
        }
    }


    @Override
    protected void notify(Request request, List<Comment> resources, ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder()
                .appendPath(PATH).build(), observer);
    }

    /**
     * Single-comment lookups, stores and notifications are not supported here; only list requests
     * are handled.
     */
    @Override
    protected Comment getFromLocal(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Comment getFromNet(long id, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void store(Comment res) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notify(Comment res, ContentObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                .appendPath(PATH).build(), event);
    }

    @Override
    protected List<Comment> listFromLocal(Request request) {
        // Loads comments one by one in the order of the ids from getCommentIds, so the result
        // keeps that query's ordering.
        List<Long> commentIds = getCommentIds(((BasicGetRequest) request).genFullUrl());

        List<Comment> resources = new ArrayList<>();

        CommentDao commentDao = daoSession.getCommentDao();
        for (Long commentId : commentIds) {
            resources.add(commentDao.load(commentId));
        }

        return resources;
    }

    private List<Long> getCommentIds(String url) {
        UrlInfo urlInfo = new UrlInfo(url);
        boolean isUserComment = urlInfo.isLoadByUser;
        long id = urlInfo.id;
        int offset = urlInfo.offset;
        int limit = urlInfo.limit;
        String commentLevel = urlInfo.commentLevel;

        List<CommentUserRelation> commentUserRelations;
        List<Comment> comments;
        List<Long> commentIds;
        // User pages are paged over the relation table with no explicit ordering.
        if (isUserComment) {
            commentUserRelations = daoSession
                    .getCommentUserRelationDao()
                    .queryBuilder()
                    .where(CommentUserRelationDao.Properties.UserId.eq(id))
                    .offset(offset)
                    .limit(limit)
                    .list();

            commentIds = new ArrayList<>();
            for (CommentUserRelation userRelation : commentUserRelations) {
                commentIds.add(userRelation.getCommentId());
            }
        } else {
            // Hotel pages query comments directly by HotelId; stored scores are compared against
            // the level score times 100, and results are sorted newest first by DateLine before
            // offset and limit apply.
            commentIds = new ArrayList<>();
            QueryBuilder<Comment> queryBuilder = daoSession.getCommentDao().queryBuilder();
            if (!TextUtils.isEmpty(commentLevel)) {
                if (TextUtils.equals(CommentLevel.LEVEL_GOOD.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.ge(CommentLevel.LEVEL_GOOD.getScore() * 100));
                } else if (TextUtils.equals(CommentLevel.LEVEL_MIDDLE.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.gt(CommentLevel.LEVEL_BAD.getScore() * 100),
                            CommentDao.Properties.Score.lt(CommentLevel.LEVEL_GOOD.getScore() * 100));
                } else if (TextUtils.equals(CommentLevel.LEVEL_BAD.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.le(CommentLevel.LEVEL_BAD.getScore() * 100));
                }
            } else {
                queryBuilder.where(CommentDao.Properties.HotelId.eq(id));
            }

            comments = queryBuilder.offset(offset)
                    .limit(limit).orderDesc(CommentDao.Properties.DateLine)
                    .list();
            for (Comment comment : comments) {
                commentIds.add(comment.getId());
            }
        }
        return commentIds;
    }

    @Override
    protected boolean isLocalValid(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo urlInfo = new UrlInfo(url);
        long id = urlInfo.id;
        boolean isUserComment = urlInfo.isLoadByUser;
        String commentLevel = urlInfo.commentLevel;

        long dbResourceSize;
        if (isUserComment) {
            dbResourceSize = daoSession.getCommentUserRelationDao().queryBuilder()
                    .where(CommentUserRelationDao.Properties.UserId.eq(id))
                    .count();
        } else {
            QueryBuilder<Comment> queryBuilder = daoSession.getCommentDao().queryBuilder();

            if (!TextUtils.isEmpty(commentLevel)) {
                if (TextUtils.equals(CommentLevel.LEVEL_GOOD.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.ge(CommentLevel.LEVEL_GOOD.getScore() * 100));
                } else if (TextUtils.equals(CommentLevel.LEVEL_MIDDLE.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.gt(CommentLevel.LEVEL_MIDDLE.getScore() * 100),
                            CommentDao.Properties.Score.lt(CommentLevel.LEVEL_GOOD.getScore() * 100));
                } else if (TextUtils.equals(CommentLevel.LEVEL_BAD.getName(), commentLevel)) {
                    queryBuilder.where(CommentDao.Properties.HotelId.eq(id),
                            CommentDao.Properties.Score.le(CommentLevel.LEVEL_BAD.getScore() * 100));
                }
            } else {
                queryBuilder.where(CommentDao.Properties.HotelId.eq(id));
            }

            dbResourceSize = queryBuilder.count();
        }
        // A page counts as cached only if rows exist beyond the offset, the total reaches the
        // limit, and the timestamp is under an hour old; for offset 20, limit 20 and 35 rows, 35 >
        // 20 and 35 >= 20 hold, so freshness alone decides.
        boolean isResourceSizeEnough = dbResourceSize > urlInfo.offset;
        boolean canProvideDataSize = dbResourceSize >= urlInfo.limit;
        // A missing key reads as 0, making elapsed huge and the cache invalid.
        long lastModified = preferences.getLong(makeKey(id, isUserComment), 0);
        long elapsed = Clock.currentTimeMillis() - lastModified;
        boolean valid = isResourceSizeEnough && canProvideDataSize;
        valid = valid && (elapsed < VALIDITY);
        return valid;

    }

    protected String makeKey(long id, boolean isUserComment) {
        // For example makeKey(42, false) gives "hotel_42_comment_last_modified", keeping hotel and
        // user timestamps apart for the same numeric id.
        return String.format("%s_%d_%s", isUserComment ? "user" : "hotel", id, LAST_MODIFIED);
    }

    @Override
    protected List<Comment> listWhenUnSpecified(Request request, ContentObserver observer) throws IOException {
        List<Comment> result;
        if (isLocalValid(request)) {
            result = listFromLocal(request);
        } else {
            String url = ((BasicGetRequest) request).genFullUrl();
            UrlInfo urlInfo = new UrlInfo(url);
            // Before fetching a first page from the network, old relation rows for this owner are
            // removed so stale links do not mix with the fresh listing.
            if (urlInfo.isFirst) {
                deleteAll(request);
            }
            result = listFromNet(request, observer);
        }
        return result;
    }

    /**
     * Removes only relation rows for the owner; comment rows stay in the comment table.
     */
    protected void deleteAll(Request request) {
        String url = ((BasicGetRequest) request).genFullUrl();
        UrlInfo urlInfo = new UrlInfo(url);
        long id = urlInfo.id;
        List<CommentUserRelation> commentUserRelations;
        List<CommentHotelRelation> commentHotelRelations;
        if (urlInfo.isLoadByUser) {
            commentUserRelations = daoSession.getCommentUserRelationDao().queryBuilder()
                    .where(CommentUserRelationDao.Properties.UserId.eq(id)).list();
            daoSession.getCommentUserRelationDao().deleteInTx(commentUserRelations);
        } else {
            commentHotelRelations = daoSession.getCommentHotelRelationDao().queryBuilder()
                    .where(CommentHotelRelationDao.Properties.HotelId.eq(id)).list();
            daoSession.getCommentHotelRelationDao().deleteInTx(commentHotelRelations);
        }
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<Comment>>() {
        }.getType();
    }

    @Override
    protected Type getType() {
        return Comment.class;
    }

    static class UrlInfo {
        int offset;
        int limit;
        String commentLevel;
        boolean isLoadByUser;
        boolean isLoadByHotel;
        Long id;
        boolean isFirst;

        /**
         * The path segment at index 2 must be "user" or "hotel" and index 3 the numeric id, so the
         * base URL must add exactly two path segments before the method path; a non-numeric id
         * throws NumberFormatException.
         */
        public UrlInfo(String url) {
            Uri uri = Uri.parse(url);
            List<String> paths = uri.getPathSegments();
            String offsetStr = uri.getQueryParameter("offset");
            // Absent offset or limit parse as 0, so a request without offset is treated as a first
            // page.
            offset = TextUtils.isEmpty(offsetStr) ? 0 : Integer.parseInt(offsetStr);
            String limitStr = uri.getQueryParameter("limit");
            limit = TextUtils.isEmpty(limitStr) ? 0 : Integer.parseInt(limitStr);

            commentLevel = uri.getQueryParameter("commentLevel");

            isLoadByUser = String.valueOf(paths.get(2)).equals("user");
            isLoadByHotel = String.valueOf(paths.get(2)).equals("hotel");
            id = Long.valueOf(paths.get(3));

            isFirst = offset == 0;
        }
    }
}
