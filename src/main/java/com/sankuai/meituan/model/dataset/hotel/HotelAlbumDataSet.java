/*
 * Loads the photo album of one hotel and treats the local copy as valid for three days after the
 * last fetch for that hotel. listAlbums must be called first, because it records the hotel id in a
 * field that isLocalValid, listFromLocal and store all read. Fetch times live in shared
 * preferences under a hashed key for each hotel, and stored images keep the server's order through
 * an index column.
 */
package com.sankuai.meituan.model.dataset.hotel;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.dao.HotelAlbumDao;
import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.DataSet.Origin;
import com.sankuai.meituan.model.dataset.Request;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HotelAlbumDataSet extends DataSet<HotelAlbum> {

    private static final String METHOD_LIST = "/hotel/%d/images";

    private static final String PATH = "albums";

    /**
     * Holds -1 until listAlbums sets it. The cache check, the local query and the store step all
     * read it, so calls for different hotels must not overlap on one instance.
     */
    private long hotelId = -1;

    private final SharedPreferences preferences;

    private static final String PREFERENCE_LAST_MODIFIED = "albums_last_modified";

    /**
     * 259200000 ms is three days.
     */
    private static final long VALIDITY = 259200000L;

    public HotelAlbumDataSet(Context context, HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Gson gson, String baseUrl) {
        super(client, daoSession, messageCenter, gson, baseUrl);
        this.preferences = SharedPreferencesUtils.getDataSharedPreferences(context);
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<HotelAlbum>>(){}.getType();
    }

    @Override
    protected Type getType() {
        return HotelAlbum.class;
    }

    @Override
    protected boolean isLocalValid(Request request) {
        // A hotel never fetched reads 0, so the difference is the whole current time and the copy
        // counts as stale. A fetch one day ago gives 86400000 < 259200000, which is valid.
        long lastModified = preferences.getLong(makeKey(hotelId), 0);
        return Clock.currentTimeMillis() - lastModified < VALIDITY;
    }
    
    public List<HotelAlbum> listAlbums(long hotelId, ContentObserver contentObserver) throws IOException {
        BasicGetRequest request = new BasicGetRequest(baseUrl + String.format(METHOD_LIST, hotelId));
        // Set before list so the overrides it calls see this hotel.
        this.hotelId = hotelId;
        return list(request, Origin.UNSPECIFIED, contentObserver);
    }
    
    @Override
    protected List<HotelAlbum> listFromLocal(Request request) {
        DaoSession daoSession = this.daoSession;
        HotelAlbumDao hotelAlbumDao = daoSession.getHotelAlbumDao();
        // Ordering by ImageIndex restores the sequence in which store received the images.
        return hotelAlbumDao.queryBuilder().where(HotelAlbumDao.Properties.HotelId
                .eq(hotelId)).orderAsc(HotelAlbumDao.Properties.ImageIndex).list();
    }
    
    @Override
    protected List<HotelAlbum> listFromNet(Request request, ContentObserver contentObserver) throws IOException {
        return super.listFromNet(request, contentObserver);
    }
    
    /**
     * MD5 of "albums_last_modified-<hotelId>": hotel 42 hashes "albums_last_modified-42", giving
     * one preference key per hotel.
     */
    String makeKey(long hotelId) {
        return Strings.md5(String.format("%s-%d", PREFERENCE_LAST_MODIFIED, hotelId));
    }
    
    /**
     * Single-album notify and store, and per-id status, do nothing here; only list-level notices
     * are sent.
     */
    @Override
    protected void notify(HotelAlbum hotelAlbum, ContentObserver contentObserver) {
        // Do nothing
    }

    @Override
    protected void notify(Request request, List<HotelAlbum> list, ContentObserver contentObserver) {
        // List changes and list status both go out on the base URI plus "albums", which all hotels
        // share.
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder()
                        .appendPath(PATH).build(),
                contentObserver);
    }

    @Override
    protected void notifyStatusChange(long id, StatusChangeEvent event) {
        // Do nothing
    }

    @Override
    protected void notifyStatusChange(Request request, StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                        .appendPath(PATH).build(),
                event);
    }

    @Override
    protected void store(HotelAlbum hotelAlbum) {
        // Do nothing
    }

    @Override
    protected void store(Request request, List<HotelAlbum> list) {
        ((BasicGetRequest) request).genFullUrl();
        // An empty result records no time and writes no rows, so any earlier timestamp and rows
        // stay as they were.
        if (!CollectionUtils.isEmpty(list)) {
            // The fetch time is saved before the rows are written.
            SharedPreferencesUtils.apply(preferences.edit().putLong(makeKey(hotelId), Clock.currentTimeMillis()));
            // Indexes 0, 1, 2 and so on follow the server's order and drive the ordering in
            // listFromLocal.
            long i = 0;
            for(HotelAlbum album : list) {
                album.setHotelId(hotelId);
                album.setImageIndex(i);
                i++;
            }
            
            // Replaces rows with the same key in one transaction; rows from an earlier fetch that
            // have other keys are not removed.
            daoSession.getHotelAlbumDao().insertOrReplaceInTx(list);
        }
    }
}
