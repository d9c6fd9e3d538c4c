/*
 * Removes hotels from the user's favorites on the server and from the local favorite table.
 * hotelIds is a single comma-separated string that goes into the request path unchanged and is
 * split again for the local delete. The reply uses the same status/error shape as the add request.
 * getDataUri gives a hotel_favorite/delete URI, or null without a data notifier.
 */
package com.sankuai.model.hotel.request.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.Request;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao;
import com.sankuai.model.hotel.request.HotelRequestBaseAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 删除收藏
 */
public class DelHotelFavoriteRequest extends HotelRequestBaseAdapter<Boolean> {

    /**
     * The placeholders take the user id, the id string and the token. The delete is expressed by
     * the method query parameter on a form request whose body is empty.
     */
    protected static final String FAVORITE_DELETE = "/user/%d/favorites/%s?method=delete&token=%s";

    private String hotelIds; // 数据

    /**
     * Expected form is ids joined by commas, for example "12,34"; a null value makes local fail at
     * split.
     */
    public DelHotelFavoriteRequest(String data) {
        this.hotelIds = data;
    }


    @Override
    public HttpUriRequest getHttpUriRequest() {
        String uri = String.format("http://api.mobile.example/hotel/v2" + FAVORITE_DELETE, accountProvider.getUserId(), hotelIds, accountProvider.getToken());
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        return RequestUtils.buildFormEntityRequest(uri, nvps);
    }

    @Override
    public Boolean execute(Request.Origin origin) throws IOException {
        // With no token the server call is skipped, but true is still returned.
        if (!TextUtils.isEmpty(accountProvider.getToken())) {
            super.execute(origin);
        }
        return true;
    }


    @Override
    protected Boolean local() throws IOException {
        // For "12,34", split gives ["12","34"], and these strings go straight into the in-clause
        // on HotelId. Matching rows are deleted in one transaction, and ids with no stored row are
        // ignored.
        String[] ids = hotelIds.split(",");
        List<Favorite> favorites = getDaoSession().getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.HotelId.in(ids)).list();
        getDaoSession().getFavoriteDao().deleteInTx(favorites);
        return true;
    }

    @Override
    public Boolean convert(JsonElement data) throws IOException {
        if (!data.isJsonObject()) throw new JsonParseException("Root is not JsonObject");
        JsonObject json = data.getAsJsonObject();
        if (json.has("status")) {
            return "ok".equals(json.get("status").getAsString());
        }
        if (json.has("error")) {
            JsonObject error = json.get("error").getAsJsonObject();
            String message = error.get("message").getAsString();
            int code = error.get("code").getAsInt();
            throw new HttpResponseException(code, message);
        }
        throw new IOException("Fail to get data");
    }

    @Override
    public Uri getDataUri() {
        return DefaultRequestFactory.getInstance().getDataNotifier() == null ?
                null : DefaultRequestFactory.getInstance().getDataNotifier().getBaseUri().
                buildUpon().appendPath("hotel_favorite").appendPath("delete").build();
    }

}
