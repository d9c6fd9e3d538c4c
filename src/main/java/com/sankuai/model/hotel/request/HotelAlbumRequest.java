/*
 * Fetches the image list of one hotel and caches it in the HotelAlbum table under that hotel's id.
 * Freshness is kept not in the table but as a timestamp in preferences under a per-hotel key;
 * store() writes it and isLocalValid() reads it, and the cache counts as fresh for three days.
 * local() returns the cached rows ordered by ImageIndex.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;

import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.dao.HotelAlbumDao;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class HotelAlbumRequest extends HotelRequestBase<List<HotelAlbum>> {
    /**
     * Three days in milliseconds, 259,200,000, which still fits in an int before widening to long.
     */
    private static final long VALIDITY = 3 * 24 * 60 * 60 * 1000;
    public static final String API = "hotel/%d/images";

    private long hotelId;
    /**
     * Obtained once in the constructor and used for every read and write.
     */
    private final HotelAlbumDao dao;

    public HotelAlbumRequest(long hotelId) {
        super();
        this.hotelId = hotelId;
        this.dao = getDaoSession().getHotelAlbumDao();
    }


    @Override
    protected List<HotelAlbum> local() throws IOException {
        return dao.queryBuilder().where(HotelAlbumDao.Properties.HotelId.eq(hotelId))
                .orderAsc(HotelAlbumDao.Properties.ImageIndex)
                .list();
    }

    @Override
    protected void store(List<HotelAlbum> hotelAlbums) {
        if (!CollectionUtils.isEmpty(hotelAlbums)) {
            //这里需要手动设置HotelId
            for (HotelAlbum hotelAlbum : hotelAlbums) {
                // local() selects by HotelId, so rows stored without it would never be returned.
                hotelAlbum.setHotelId(hotelId);
            }
            // Old rows are deleted first so that images missing from the new response do not
            // remain. The timestamp below is written only after a non-empty store, so an empty
            // response leaves the previous validity in place.
            dao.deleteInTx(dao.queryBuilder().where(HotelAlbumDao.Properties.HotelId.eq(hotelId)).list());
            dao.insertOrReplaceInTx(hotelAlbums);
            preferences.edit().putLong(makeModifyKey(hotelId), Clock.currentTimeMillis()).commit();
        }
    }

    private String makeModifyKey(long hotelId) {
        // Example: hotel 42 gives the md5 of "har_last_modified-42".
        return Strings.md5(String.format("%s-%d", "har_last_modified", hotelId));
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    private String getUrl() {
        final Uri uri = Uri.parse("http://api.hotel.example/hotel/v2")
                .buildUpon()
                .appendEncodedPath(String.format(API, hotelId))
                .build();
        return uri.toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // With no stored time, the default of 0 makes the age huge, so the cache is invalid. The
        // check does not look at whether any album rows exist.
        final long lastModifyTime = preferences.getLong(makeModifyKey(hotelId), 0);
        return Clock.currentTimeMillis() - lastModifyTime < VALIDITY;
    }
}
