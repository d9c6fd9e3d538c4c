/*
 * Loads, caches and edits the comment a user left on an order. Reads can be forced to the local
 * database or the network, or left to a thirty-minute freshness check on the cached row. Every
 * network read and every edit goes through store, which stamps the row's lastModify time. Edits
 * are posted as a flat name and value array from convertPostParams, which expands the stored
 * sub-comment map into numbered subtype and subscore pairs. Content observers on the edit path are
 * then notified.
 */
package com.sankuai.meituan.model.dataset.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.BasicPostRequest;
import com.sankuai.meituan.model.dataset.ResponseConvertor;
import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.bean.OrderSubComment;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.model.AccountProvider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class OrderCommentDataSet {

    private static final String BASE_API_URL = "http://open.shop.example";
    protected final HttpClient httpClient;
    protected final DaoSession daoSession;
    protected final MessageCenter messageCenter;
    protected final Gson gson;
    protected final AccountProvider account;
    protected final String baseUrl;

    public static final String PATH_EDIT = "ordercomment/edit";

    private static final long VALIDITY = 30 * 60 * 1000;

    public OrderCommentDataSet(HttpClient httpClient,
                               DaoSession daoSession,
                               MessageCenter messageCenter,
                               Gson gson,
                               AccountProvider account,
                               String baseUrl) {
        this.httpClient = httpClient;
        this.daoSession = daoSession;
        this.messageCenter = messageCenter;
        this.gson = gson;
        this.account = account;
        // A base URL starting with a slash is treated as a path on the open API host. Anything
        // else, such as a full URL, is kept unchanged.
        if ( baseUrl.startsWith("/") ) {
            this.baseUrl = BASE_API_URL + baseUrl;
        } else {
            this.baseUrl = baseUrl;
        }

    }

    public OrderComment getComment(Long orderId, Origin origin) throws IOException {
        // LOCAL may return null when nothing is cached. UNSPECIFIED reads the cache only if
        // isLocalValid passes, and otherwise goes to the network.
        OrderComment comment = origin == Origin.LOCAL ? getCommentFromLocal(orderId) : origin == Origin.NET ? getCommentFromNet(orderId)
            : isLocalValid(orderId) ? getCommentFromLocal(orderId) : getCommentFromNet(orderId);

        return comment;
    }

    public OrderComment editComment(OrderComment comment, ContentObserver observer) throws IOException {
        // A null comment sends nothing and returns null.
        if (comment != null) {
            OpenApiResult result;
            String[] params = convertPostParams(comment);
            final BasicPostRequest request = new BasicPostRequest(baseUrl, params);
            result = httpClient.execute(request.getHttpUriRequest(), new OrderCommentPostConvertor());

            // The edited comment is cached with a fresh timestamp, so an UNSPECIFIED read within
            // thirty minutes returns it from the database.
            store(comment);
            notifyContentChange(observer, PATH_EDIT);
        }
        return comment;
    }

    protected String[] convertPostParams(OrderComment comment) {
        // The sub feed bytes hold a JSON object of sub-comments keyed by type, as
        // OrderCommentDeserializer writes them. new String decodes them with the platform default
        // charset.
        String subFeed = new String(comment.getSubfeed());
        Map<String, OrderSubComment> subCommentMap = gson.fromJson(subFeed, new TypeToken<LinkedHashMap<String, OrderSubComment>>() {
        }.getType());
        // an empty sub feed parses to null
        if (subCommentMap == null) {
            subCommentMap = new LinkedHashMap<String, OrderSubComment>();
        }

        // Twelve slots hold the six fixed name and value pairs, and each sub-comment adds four;
        // two sub-comments give 12 + 2 * 4 = 20.
        int paramsSize = 12;
        if (!subCommentMap.isEmpty()) {
            paramsSize += subCommentMap.size() * 4;
        }
        String[] params = new String[paramsSize];
        params[0] = "token";
        params[1] = account.getToken();
        params[2] = "orderid";
        params[3] = String.valueOf(comment.getOrderId());
        params[4] = "score";
        params[5] = String.valueOf(comment.getScore());
        params[6] = "wantmore";
        params[7] = String.valueOf(comment.getWantMore());
        params[8] = "comment";
        params[9] = String.valueOf(comment.getComment());
        params[10] = "anonymous";
        // The anonymous flag is sent as 1 or 0, not as true or false.
        params[11] = String.valueOf(comment.getAnonymous() ? 1 : 0);

        if (!subCommentMap.isEmpty()) {
            // Labels start at 1 and follow the map's insertion order, which LinkedHashMap keeps. A
            // feed with taste scored 5 then service scored 3 yields subtype1=taste, subscore1=5,
            // subtype2=service, subscore2=3.
            int i = 1;
            int paramsIndex = 12;
            for (Map.Entry<String, OrderSubComment> aSubCommentSet : subCommentMap.entrySet()) {
                String key = aSubCommentSet.getKey();
                OrderSubComment subComment = aSubCommentSet.getValue();

                String labelIndex = String.valueOf(i);
                params[paramsIndex++] = "subtype" + labelIndex;
                params[paramsIndex++] = key;

                params[paramsIndex++] = "subscore" + labelIndex;
                params[paramsIndex++] = String.valueOf(subComment.getScore());
                i++;
            }

        }

        return params;
    }

    /**
     * LOCAL and NET force one source; UNSPECIFIED lets getComment choose by cache age.
     */
    public enum Origin {
                        NET, LOCAL, UNSPECIFIED
    }

    public void notifyContentChange(ContentObserver observer, String path) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(path).build(), observer);
    }

    protected OrderComment getCommentFromNet(Long orderId) throws IOException {
        // The request URL is baseUrl followed by the token and the order id as path segments.
        BasicGetRequest request = new BasicGetRequest(baseUrl);
        request.appendPath(account.getToken());
        request.appendPath(orderId);
        final OrderComment comment = (OrderComment) httpClient.execute(request.getHttpUriRequest(), new ResponseConvertor(OrderComment.class, gson));
        store(comment);
        return comment;
    }

    protected OrderComment getCommentFromLocal(Long orderId) {
        return daoSession.getOrderCommentDao().load(orderId);
    }

    protected boolean isLocalValid(Long orderId) {
        final OrderComment comment = daoSession.getOrderCommentDao().load(orderId);
        final boolean valid;
        if (comment == null) {
            valid = false;
        } else {
            final Long lastModified = comment.getLastModify();
            final Long currentTime = Clock.currentTimeMillis();
            // Fresh means stored less than VALIDITY ago, which is 1,800,000 ms or thirty minutes.
            valid = currentTime - lastModified < VALIDITY;
        }
        return valid;
    }

    protected void store(OrderComment comment) {
        comment.setLastModify(Clock.currentTimeMillis());
        daoSession.getOrderCommentDao().insertOrReplace(comment);
    }
}
