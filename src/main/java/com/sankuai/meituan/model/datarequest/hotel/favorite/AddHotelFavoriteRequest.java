/*
 * Adds hotels to the user's favorites. local writes the ids into the Favorite table ahead of the
 * existing rows. When a token is present, execute runs the inherited request flow, which posts the
 * ids to the server and reads the reply through convert. getDataUri gives a notify URI for this
 * change when a data notifier exists.
 */
package com.sankuai.meituan.model.datarequest.hotel.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.notify.DataNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 添加收藏酒店的请求
 */
public class AddHotelFavoriteRequest extends RequestBaseAdapter<Boolean> {
    /**
     * Formatted with the user id (%d) and the token (%s), then appended to the "hotel" API base.
     */
    protected static final String FAVORITE_ADD = "/user/%d/favorites?token=%s";
    private List<Long> data;

    public AddHotelFavoriteRequest(List<Long> data) {
        this.data = data;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String base = apiProvider.get("hotel");
        String postUrl = String.format(base + FAVORITE_ADD, accountProvider.getUserId(), accountProvider.getToken());
        // Builds the body by hand. For ids [5, 7] it yields
        // {favorites:[{"hotelId":"5"},{"hotelId":"7"}]}, with each id written as a quoted string
        // and no comma after the last one. An empty list gives {favorites:[]}, and a null list
        // throws NullPointerException at data.size().
        StringBuilder sb = new StringBuilder("{");
        sb.append("favorites").append(":").append("[");
        int mdataLen = data.size();
        for (int i = 0; i < mdataLen; i++) {
            if (i != mdataLen - 1) {
                sb.append("{\"hotelId\":\"").append(String.valueOf(data.get(i))).append("\"},");
            } else {
                sb.append("{\"hotelId\":\"").append(String.valueOf(data.get(i))).append("\"}");
            }
        }
        sb.append("]").append("}");
        return RequestUtils.buildStringEntityRequest(postUrl, sb.toString());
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
            int code = err.get("code").getAsInt();
            throw new HttpResponseException(code, msg);
        }

        throw new IOException("Fail to get data");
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
        List<Favorite> favorites = new ArrayList<>();
        for (long id : data) {
            Favorite favorite = new Favorite();
            favorite.setHotelId(id);
            favorites.add(favorite);
        }
        List<Favorite> localFavorites = getDaoSession().getFavoriteDao().loadAll();
        for(Favorite favorite : localFavorites){
            favorite.setId(null);
        }
        localFavorites.addAll(0, favorites);
        getDaoSession().getFavoriteDao().deleteAll();
        getDaoSession().getFavoriteDao().insertOrReplaceInTx(localFavorites);
        return true;
    }

    @Override
    public Uri getDataUri() {
        DataNotifier notifier = DefaultRequestFactory.getInstance().getDataNotifier();
        return notifier == null ? null : notifier.getBaseUri().buildUpon().appendPath("hotel_favorite").appendPath("add").build();
    }

    /**
     * Casts the inherited daoSession field to the app's DaoSession to reach the Favorite DAO.
     */
    protected DaoSession getDaoSession() {
        return (DaoSession) daoSession;
    }
}
