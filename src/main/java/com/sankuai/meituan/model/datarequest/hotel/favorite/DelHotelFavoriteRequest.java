/*
 * Removes hotels from the user's favorites, taking the ids as one comma-separated string. That
 * string is both a path segment of the server request and the list for the local delete. convert
 * reads the server reply the same way the add request does, and execute runs the inherited flow
 * only when a token exists.
 */
package com.sankuai.meituan.model.datarequest.hotel.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public class DelHotelFavoriteRequest extends RequestBaseAdapter<Boolean> {
    /**
     * Filled with the user id, the id string and the token; for "12,34" the path ends in
     * /favorites/12,34?method=delete&token=....
     */
    protected static final String FAVORITE_DELETE = "/user/%d/favorites/%s?method=delete&token=%s";

    private String hotelIds;

    public DelHotelFavoriteRequest(String hotelIds) {
        this.hotelIds = hotelIds;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String base = apiProvider.get("hotel");
        String postUrl = String.format(base + FAVORITE_DELETE, accountProvider.getUserId(),
                hotelIds, accountProvider.getToken());
        // Sent as a form request with no form fields; the ids and the delete method travel in the
        // URL.
        return RequestUtils.buildFormEntityRequest(postUrl, new ArrayList<>());
    }

    @Override
    public Boolean execute() throws IOException {
        if (!TextUtils.isEmpty(accountProvider.getToken())) {
            super.execute();
        }
        return true;
    }

    @Override
    protected Boolean local() throws IOException {
        String[] nums = hotelIds.split(",");
        List<Favorite> list = getDaoSession().getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.HotelId.in((Object[]) nums)).list();
        getDaoSession().getFavoriteDao().deleteInTx(list);
        return true;
    }

    @Override
    public Boolean convert(JsonElement rootElement) throws IOException {
        if (!rootElement.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject root = rootElement.getAsJsonObject();

        if (root.has("status")) {
            return "ok".equals(root.get("status").getAsString());
        }

        if (root.has("error")) {
            JsonObject err = root.get("error").getAsJsonObject();
            String msg = err.get("message").getAsString();
            int c = err.get("code").getAsInt();
            throw new HttpResponseException(c, msg);
        }

        throw new IOException("Fail to get data");
    }

    @Override
    public void onDataGot(Boolean data) {
        super.onDataGot(data);
    }

    @Override
    public Uri getDataUri() {
        com.sankuai.model.notify.DataNotifier notifier = DefaultRequestFactory.getInstance().getDataNotifier();
        // Null without a DataNotifier; otherwise the base URI with the path hotel_favorite/delete.
        return notifier != null ? notifier.getBaseUri().buildUpon().appendPath("hotel_favorite").appendPath("delete").build() : null;
    }

    protected DaoSession getDaoSession() {
        return (DaoSession) daoSession;
    }
}
