/*
 * Caches hotel lists and single hotels from a remote search and detail API in local DAO tables,
 * and broadcasts changes through the message center. Each list request is stored as one
 * HotelRequest row, keyed by the MD5 of its full URL and holding the comma-joined ids of the
 * hotels it returned. Each hotel is stored in its own row, stamped with the current time. Lists
 * are read back by loading those ids one by one, and single hotels come from local storage or the
 * network depending on the requested origin and a 30-minute freshness window. Network fetches post
 * START, then FINISH or an error event, on the item or list URI.
 */
package com.sankuai.meituan.model.dataset.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelDao;
import com.sankuai.meituan.model.dao.HotelRequest;
import com.sankuai.meituan.model.dataset.BasicGetRequest;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.PageIterator;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.meituan.model.dataset.Request;
import com.sankuai.meituan.model.dataset.ResponseConvertor;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HotelDataSet extends DataSet<Hotel> {

    private static final String PATH = "Hotels";
    private static final String PATH_ITEM = "Hotels/%d";
    /**
     * VALIDITY is 30*60*1000 = 1,800,000 ms; list freshness reads it through getCachedTime, so a
     * subclass can change it by overriding that method.
     */
    private static final long VALIDITY = 30 * 60 * 1000; // 30 min
    private static final long ITEM_VALIDITY = 30 * 60 * 1000;

    public static final String API_LIST = "/hotel/search/%d";

    public static final String API_ITEM = "/hotel/detail/%d";

    /**
     * Every request URL is built from getApi() at the moment of the call, not when the data set is
     * constructed.
     */
    protected HotelApiProvider apiProvider;

    public HotelDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
            Gson gson, HotelApiProvider apiProvider) {
        super(httpClient, daoSession, messageCenter, gson, apiProvider.getApi());

        this.apiProvider = apiProvider;
    }

    public HotelDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
            Gson gson, String baseUrl) {
        super(httpClient, daoSession, messageCenter, gson, baseUrl);

        // Wraps the inherited baseUrl so both constructors go through apiProvider; the field is
        // read on each getApi call.
        this.apiProvider = new HotelApiProvider() {

            @Override
            public String getApi() {
                return HotelDataSet.this.baseUrl;
            }
        };
    }

    private void deleteHotelRequest() {
        daoSession.getHotelRequestDao().deleteAll();
    }

    private HotelRequest findByUrlKey(String uriKey) {
        return daoSession.getHotelRequestDao().load(uriKey);
    }

    private Long[] getHotelIds(List<Hotel> hotels) {
        Long[] ids = new Long[hotels.size()];

        int i = 0;
        for (Hotel hotel : hotels) {
            ids[i++] = hotel.getId();
        }

        return ids;
    }

    private String joinHotelIds(Long[] ids) {
        return Strings.join(",", ids);
    }

    /**
     * Each hotel is stamped here, and store stamps it again, so the saved lastModified is the time
     * of the store call.
     */
    private void mergeOrInsert(List<Hotel> hotels) {
        for (Hotel hotel : hotels) {
            hotel.setLastModified(Clock.currentTimeMillis());
            store(hotel);
        }
    }

    /**
     * forceRefresh deletes every cached list request, not just this query's, so
     * isLocalValid(Request) fails for all lists until each is fetched again.
     */
    public PageIterator<Hotel> createPageIterator(Query query, ContentObserver contentObserver,
            boolean forceRefresh) {
        HotelGetRequest request = getRequest();
        request.setQuery(query);
        if (forceRefresh) {
            deleteHotelRequest();
        }
        return new PageIterator(request, this, forceRefresh, contentObserver);
    }

    /**
     * For an origin other than LOCAL or NET, the local row is used only if it is under 30 minutes
     * old: stored at t=0, a call at t=1,799,999 ms returns it, while a call at t=1,800,000 goes to
     * the network.
     */
    public Hotel getById(long id, ContentObserver contentObserver, DataSet.Origin origin) {
        Hotel cachedItem = null;
        switch (origin) {
            case LOCAL:
                cachedItem = getFromLocal(id);
                break;
            case NET:
                cachedItem = getFromNet(id, contentObserver);
                break;
            default:
                cachedItem = getFromLocal(id);
                if (!isLocalValid(cachedItem)) {
                    cachedItem = getFromNet(id, contentObserver);
                }
        }
        return cachedItem;
    }

    protected long getCachedTime() {
        return VALIDITY;
    }

    @Override
    protected Hotel getFromLocal(long id) {
        return daoSession.getHotelDao().load(id);
    }

    @Override
    protected Hotel getFromNet(long id, ContentObserver contentObserver) {
        try {
            // For example, id 42 gives the base URL plus "/hotel/detail/42".
            String url = apiProvider.getApi() + String.format(API_ITEM, id);
            BasicGetRequest request = new BasicGetRequest(url);
            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            Hotel cachedItem = null;

            // The detail response is parsed with the list type and its first element is taken as
            // the hotel; an empty list returns null without a content notification, but FINISH is
            // still posted.
            List<Hotel> items = (List<Hotel>) httpClient.execute(request.getHttpUriRequest(),
                    new ResponseConvertor(getType(), gson));
            if (!CollectionUtils.isEmpty(items)) {
                cachedItem = items.get(0);
                store(cachedItem);
                notify(cachedItem, contentObserver);
            }

            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return cachedItem;
        } catch (IOException e) {
            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(e));
            // rethrow lets the IOException leave a method that declares no checked exceptions.
            throw rethrow(e);
        }
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<Hotel>>() {
        }.getType();
    }

    protected HotelGetRequest getRequest() {
        return new HotelGetRequest(apiProvider.getApi() + API_LIST);
    }

    @Override
    protected Type getType() {
        return getListType();
    }

    protected boolean isLocalValid(Hotel item) {
        if (item == null) {
            return false;
        } else {
            long lastModified = item.getLastModified();
            return (Clock.currentTimeMillis() - lastModified) < ITEM_VALIDITY;
        }
    }

    @Override
    protected boolean isLocalValid(Request request) {
        // Uses the same MD5 key that store(Request, List) writes; this check uses <=, so a list
        // exactly 1,800,000 ms old still counts as fresh.
        HotelRequest hotelRequest = findByUrlKey(makeKey(((BasicGetRequest) request).genFullUrl()));
        if (hotelRequest == null) {
            return false;
        } else {
            long lastModified = hotelRequest.getLastModified();
            return (Clock.currentTimeMillis() - lastModified) <= getCachedTime();
        }
    }

    @Override
    protected List<Hotel> listFromLocal(Request request) {
        HotelRequest hotelRequest = findByUrlKey(makeKey(((BasicGetRequest) request).genFullUrl()));

        if (hotelRequest == null) {
            return null;
        }

        String hotelIds = hotelRequest.getHotelIds();
        // A row with no ids is deleted and treated as a miss, so the caller falls through to the
        // network.
        if (TextUtils.isEmpty(hotelIds)) {
            daoSession.getHotelRequestDao().delete(hotelRequest);
            return null;
        }

        // Hotels come back in the order their ids were joined, which is the order of the original
        // response.
        String[] ids = hotelIds.split(",");
        List<Hotel> hotels = new ArrayList<Hotel>();

        HotelDao dao = daoSession.getHotelDao();
        for (String id : ids) {
            hotels.add(dao.load(Long.valueOf(id)));
        }

        return hotels;
    }

    @Override
    protected List<Hotel> listFromNet(Request request, ContentObserver contentObserver) throws IOException {
        return super.listFromNet(request, contentObserver);
    }

    /**
     * Hashing gives a fixed-size key for URLs of any length, and identical full URLs always map to
     * the same row.
     */
    String makeKey(String url) {
        return Strings.md5(url);
    }

    @Override
    protected void notify(Hotel item, ContentObserver contentObserver) {
        // For example, hotel 42 is announced on the base URI with path "Hotels/42", while list
        // changes use "Hotels".
        String path = String.format(PATH_ITEM, item.getId());
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(path).build(),
                contentObserver);
    }

    @Override
    protected void notify(Request request, List<Hotel> items, ContentObserver contentObserver) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
                contentObserver);
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent endStateChange) {
        Uri uri = MessageCenter.getBaseUriBuilder().appendPath(String.format(PATH_ITEM, id))
                .build();
        messageCenter.notifyStatusChange(uri, endStateChange);
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent endStateChange) {
        messageCenter
                .notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
                        endStateChange);
    }

    @Override
    protected void store(Hotel item) {
        item.setLastModified(Clock.currentTimeMillis());
        daoSession.getHotelDao().insertOrReplace(item);
    }

    @Override
    protected void store(Request request, List<Hotel> items) {
        // A null or empty result leaves any earlier cached row for this URL untouched.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        String url = ((BasicGetRequest) request).genFullUrl();

        HotelRequest hotelRequest = new HotelRequest();
        hotelRequest.setCreated(Clock.currentTimeMillis());
        hotelRequest.setHotelIds(joinHotelIds(getHotelIds(items)));
        hotelRequest.setLastModified(Clock.currentTimeMillis());
        hotelRequest.setUri(url);
        hotelRequest.setUriKey(makeKey(url));

        // insertOrReplace overwrites an earlier row with the same URL key, so a refetch replaces
        // the id list instead of adding a second row.
        daoSession.getHotelRequestDao().insertOrReplace(hotelRequest);
        mergeOrInsert(items);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is unchecked at run time, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

}
