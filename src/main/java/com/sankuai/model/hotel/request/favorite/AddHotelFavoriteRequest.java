/*
 * Adds hotels to the user's favorites, both on the server and in the local favorite table.
 * getHttpUriRequest builds a JSON-like body listing the ids. convert turns the reply into true or
 * false, or throws. local rewrites the table with the new ids placed first. execute contacts the
 * server only when a token is present. getDataUri builds a hotel_favorite/add URI under the data
 * notifier's base URI, or returns null without a notifier.
 */
package com.sankuai.model.hotel.request.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.request.HotelRequestBaseAdapter;
import com.sankuai.model.notify.DataNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 收藏
 */
public class AddHotelFavoriteRequest extends HotelRequestBaseAdapter<Boolean> {

    /**
     * The first placeholder takes the user id and the second takes the token, in the order passed
     * in getHttpUriRequest.
     */
    protected static final String FAVORITE_ADD = "/user/%d/favorites?token=%s";

    private List<Long> data; // 数据

    /**
     * Both the request body and local iterate this list, so it must not be null; local also
     * unboxes each element, so a null element fails there.
     */
    public AddHotelFavoriteRequest(List<Long> favoriteHotelIds) {
        this.data = favoriteHotelIds;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        String uri = String.format("http://api.mobile.example/hotel/v2" + FAVORITE_ADD, accountProvider.getUserId(), accountProvider.getToken());
        StringBuilder sb = new StringBuilder();
        sb.append("{favorites:[");
        int size = data.size();
        for (int i = 0 ; i < size ; i++) {
            // Every element except the last gets a trailing comma. For ids [5, 9] the body is
            // {favorites:[{"hotelId":"5"},{"hotelId":"9"}]}, and an empty list gives
            // {favorites:[]}.
            if (i != size -1)
                sb.append("{" + "\"hotelId\":" + "\"" + data.get(i) + "\"" + "},");
            else
                sb.append("{" + "\"hotelId\":" + "\"" + data.get(i) + "\"" + "}");
        }

        sb.append("]}");
        return RequestUtils.buildStringEntityRequest(uri, sb.toString());
    }

    @Override
    public Boolean convert(JsonElement data) throws IOException {
        if (!data.isJsonObject()) throw new JsonParseException("Root is not JsonObject");
        JsonObject json = data.getAsJsonObject();
        // A status field is checked before error. Only the exact string "ok" gives true; any other
        // status gives false, not an exception.
        if (json.has("status")) {
            return "ok".equals(json.get("status").getAsString());
        }
        // The error object must carry both message and code; the code becomes the status of the
        // HttpResponseException.
        if (json.has("error")) {
            JsonObject error = json.get("error").getAsJsonObject();
            String message = error.get("message").getAsString();
            int code = error.get("code").getAsInt();
            throw new HttpResponseException(code, message);
        }
        throw new IOException("Fail to get data");
    }

    @Override
    public Boolean execute() throws IOException {
        // Without a token the server call is skipped. True is returned either way, and the result
        // of super.execute is not used.
        if (!TextUtils.isEmpty(accountProvider.getToken())) {
            super.execute();
        }
        return true;
    }

    @Override
    protected Boolean local() throws IOException {
        List<Favorite> newData = new ArrayList<Favorite>();
        for (long hotelId : data) {
            Favorite entity = new Favorite();
            entity.setHotelId(hotelId);
            newData.add(entity);
        }

        List<Favorite> oldData = getDaoSession().getFavoriteDao().loadAll();
        for (Favorite entity : oldData) {
            entity.setId(null); // 主键id为自动生成，这里一新一旧放在一起，防止冲突
        }
        // New ids go ahead of the existing rows. The table is then emptied and the combined list
        // is written back in one transaction, so the new favorites come first in insertion order.
        oldData.addAll(0, newData);
        getDaoSession().getFavoriteDao().deleteAll();
        getDaoSession().getFavoriteDao().insertOrReplaceInTx(oldData);
        return true;

    }

    public Uri getDataUri() {
        DataNotifier dataNotifier = DefaultRequestFactory.getInstance().getDataNotifier();
        return dataNotifier == null ? null : dataNotifier.getBaseUri().buildUpon().appendPath("hotel_favorite").appendPath("add").build();
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

}
