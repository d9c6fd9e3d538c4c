/*
 * Loads details for one or more hotels by id, using the local Hotel table as a cache. local reads
 * whichever ids are already stored. diffExecute then fetches only the missing ids from
 * "/hotel/detail/<ids>", stores them, and merges the cached and fetched sets. getHttpUriRequest
 * builds the same URL for all ids, and isLocalValid always reports the cache as usable.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class MultiHotelDetailRequest extends AiHotelRequestBase<List<Hotel>> {

    public static final String API_ITEM = "/hotel/detail";

    /**
     * 30 * 60 * 1000 is 1,800,000 ms, which is thirty minutes.
     */
    private static final long VALIDITY = 30 * 60 * 1000;

    private List<Long> ids;

    public MultiHotelDetailRequest(Long id) {
        // The singleton list is immutable, but diffExecute copies ids before removing from it, so
        // this list itself is never modified.
        this(Collections.singletonList(id));
    }

    public MultiHotelDetailRequest(List<Long> ids) {
        this.ids = ids;
    }

    /**
     * ids中的团购详情，哪些是已经缓存在本地的，则只从net获取缺少的团购详情。
     */
    public List<Hotel> diffExecute() throws IOException {
        List<Hotel> cacheHotels = local();
        // Works on a copy so the ids field stays intact; for example, ids [1, 2, 3] with hotels 1
        // and 3 in the table leave [2] to fetch.
        List<Long> netIdRequests = new ArrayList<Long>(ids);
        if (!CollectionUtils.isEmpty(cacheHotels)) {
            for (Hotel hotel : cacheHotels) {
                if (netIdRequests.contains(hotel.getId())) {
                    netIdRequests.remove(hotel.getId());
                }
            }
        }

        List<Hotel> netHotels = new ArrayList<Hotel>();
        // When every id is already cached, no network call is made.
        if (!CollectionUtils.isEmpty(netIdRequests)) {
            netHotels = getDiffHotelFromNet(netIdRequests);
        }

        // The merge goes through a HashSet, so duplicates collapse according to Hotel's equals and
        // hashCode, and the returned order need not match ids.
        Set<Hotel> mergeHotels = cacheHotels != null ? new HashSet<Hotel>(cacheHotels) : new HashSet<Hotel>();
        mergeHotels.addAll(netHotels);
        return new ArrayList<Hotel>(mergeHotels);
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    protected List<Hotel> getDiffHotelFromNet(List<Long> netRequestIds) throws IOException {
        Uri.Builder builder = Uri.parse(apiProvider.get("hotel") + API_ITEM).buildUpon();
        // appendEncodedPath adds the ids as one unescaped segment; for example, [2, 5] gives
        // ".../hotel/detail/2,5".
        builder.appendEncodedPath(Strings.join(",", netRequestIds));
        HttpGet get = new HttpGet(builder.build().toString());
        // This request also serves as the response handler, and fetched hotels are stored before
        // returning so that a later local call finds them.
        List<Hotel> netHotels = httpClient.execute(get, this);
        store(netHotels);
        return netHotels;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder builder = Uri.parse(apiProvider.get("hotel") + API_ITEM).buildUpon();
        builder.appendEncodedPath(Strings.join(",", ids));
        return new HttpGet(builder.build().toString());
    }

    @Override
    public boolean isLocalValid() {
        // Always true, so the base class treats whatever local returns as usable.
        return true;
    }

    @Override
    protected List<Hotel> local() {
        List<Hotel> hotels = null;
        // Returns null for a null or empty id list; otherwise it returns the hotels found locally,
        // skipping ids with no row, so the result may be empty.
        if (!CollectionUtils.isEmpty(ids)) {
            hotels = new ArrayList<Hotel>();
            HotelDao hotelDao = getDaoSession().getHotelDao();
            for (Long id : ids) {
                Hotel hotel = hotelDao.load(id);
                if (hotel != null) {
                    hotels.add(hotel);
                }
            }
        }
        return hotels;
    }

    @Override
    protected void store(List<Hotel> hotels) {
        HotelDao hotelDao = getDaoSession().getHotelDao();
        // Rows with the same id are replaced in one transaction; unlike
        // AbstractHotelListRequest.insert, no lastModified stamp is set first.
        hotelDao.insertOrReplaceInTx(hotels);
    }

}
