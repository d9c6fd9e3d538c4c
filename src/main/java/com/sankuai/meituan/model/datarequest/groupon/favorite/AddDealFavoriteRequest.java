/*
 * Adds deal ids to the favorites both on the server and in the local DealFavorite table.
 * getHttpUriRequest sends the ids as a hand-built string body, and convert turns the reply into a
 * Boolean or an exception. execute contacts the server only when a token is present. local
 * rewrites the whole table with the new ids first, and getDataUri gives the notifier URI for this
 * add.
 */
package com.sankuai.meituan.model.datarequest.groupon.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealFavorite;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.notify.DataNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public class AddDealFavoriteRequest extends RequestBaseAdapter<Boolean> {
    protected static final String FAVORITE_ADD = "/user/%d/deal/favorites?token=%s";
    /**
     * The deal ids to add; the list must not be null, because both the request body and local
     * iterate over it.
     */
    private List<Long> data;

    public AddDealFavoriteRequest(List<Long> data) {
        this.data = data;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String url = apiProvider.get("hotel");
        // The %d slot takes the user id and the %s slot takes the token.
        url = String.format(url + FAVORITE_ADD, accountProvider.getUserId(), accountProvider.getToken());

        // The body is built by hand: ids [1, 2] give {favorites:[{"did":"1"},{"did":"2"}]}, and an
        // empty list gives {favorites:[]}.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{favorites:[");
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (i != (size - 1)) {
                sBuilder.append("{" + "\"did\":" + "\"" + String.valueOf(data.get(i)) + "\"}" + ",");
            } else {
                sBuilder.append("{" + "\"did\":" + "\"" + String.valueOf(data.get(i)) + "\"}");
            }
        }
        sBuilder.append("]}");
        return RequestUtils.buildStringEntityRequest(url, sBuilder.toString());
    }

    @Override
    public Boolean convert(JsonElement data) throws IOException {
        if (!data.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }

        JsonObject json = data.getAsJsonObject();
        // A status field decides the result: "ok" gives true and any other value gives false.
        if (json.has("status")) {
            return "ok".equals(json.get("status").getAsString());
        }

        // An error object becomes an HttpResponseException with its code and message; a reply with
        // neither field becomes an IOException.
        if (json.has("error")) {
            json = json.get("error").getAsJsonObject();
            String message = json.get("message").getAsString();
            int code = json.get("code").getAsInt();
            throw new HttpResponseException(code, message);
        }

        throw new IOException("Fail to get data");
    }

    @Override
    public Boolean execute() throws IOException {
        // 只有在Login成功之后才添加到服务器的收藏列表
        if (!TextUtils.isEmpty(accountProvider.getToken())) {
            super.execute();
        }

        // The result of super.execute is not used, so this returns true whenever no exception is
        // thrown.
        return true;
    }

    @Override
    protected Boolean local() throws IOException {
        List<DealFavorite> dealFavorites = new ArrayList<DealFavorite>();
        for (long dealId : data) {
            DealFavorite dealFavorite = new DealFavorite();
            // deal只有是用来区分不同的收藏,是他的唯一索引
            dealFavorite.setDealId(dealId);
            dealFavorites.add(dealFavorite);
        }

        // Existing rows are reloaded so the table can be rewritten in a new order: with A and B
        // stored and C added, the table ends as C, A, B.
        List<DealFavorite> oldDealFavorites = getDaoSession().getDealFavoriteDao()
                .loadAll();
        for (DealFavorite dealFavorite : oldDealFavorites) {
            // 清空主键, 重新插入时生成新的id
            dealFavorite.setId(null);
        }
        // 将当前收藏的排最前面
        oldDealFavorites.addAll(0, dealFavorites);
        // 删除数据库里面所有的数据
        getDaoSession().getDealFavoriteDao().deleteAll();
        // 将最新的数据插进数据库
        getDaoSession().getDealFavoriteDao().insertOrReplaceInTx(oldDealFavorites);

        return true;
    }

    @Override
    public Uri getDataUri() {
        DataNotifier notifier = DefaultRequestFactory.getInstance()
                .getDataNotifier();
        // Returns null without a notifier; otherwise the notifier base URI with deal_favorite/add
        // appended.
        return notifier == null ? null : notifier.getBaseUri().buildUpon()
                .appendPath("deal_favorite").appendPath("add").build();
    }

    /**
     * Casts the inherited daoSession to the generated DaoSession so the favorite DAO can be
     * reached.
     */
    protected DaoSession getDaoSession() {
        return (DaoSession) this.daoSession;
    }

}
