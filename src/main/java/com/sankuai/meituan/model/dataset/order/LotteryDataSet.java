/*
 * Caches lottery lists fetched from the server in the local database and decides per request
 * whether to serve the cache or the network. Each request is keyed by the MD5 of its full URL.
 * store writes one LotteryRequest row holding the comma-joined lottery ids and a timestamp, and
 * listFromLocal rebuilds the list from those ids. The cache is used only while that row is under
 * thirty minutes old and the refresh flag for the request's filter is off; a successful network
 * load clears that flag. Observers on the lotteries URI hear about load start, finish or failure
 * and about new content.
 */
package com.sankuai.meituan.model.dataset.order;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Lottery;
import com.sankuai.meituan.model.dao.LotteryDao;
import com.sankuai.meituan.model.dao.LotteryRequest;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.PageIterator;
import com.sankuai.meituan.model.dataset.Request;
import com.sankuai.meituan.model.dataset.order.request.BaseOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.LotteryListRequest;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class LotteryDataSet extends DataSet<Lottery> {

    private static final Type LIST_TYPE = new TypeToken<List<Lottery>>() {
    }.getType();
    public static final String PATH = "lotteries";
    /**
     * Cache lifetime in milliseconds: 30 * 60 * 1000 = 1,800,000, which is thirty minutes.
     */
    private static final long VALIDITY = 30 * 60 * 1000;
    private OrderSharedPreferences mOrderPref;

    public LotteryDataSet(HttpClient httpClient,
                          DaoSession daoSession,
                          MessageCenter messageCenter,
                          Gson gson,
                          Context context) {
        super(httpClient, daoSession, messageCenter, gson, "");
        mOrderPref = OrderSharedPreferences.getInstance(context);
    }

    public PageIterator<Lottery> createPageIterator(BaseOrderRequest.User user, final ContentObserver observer, boolean isRefresh) {
        // A refresh drops every cached request row, so isLocalValid fails for all keys and
        // default-origin lists go to the network. The lottery rows themselves stay.
        if ( isRefresh ) {
            deleteLotteryRequest();
        }
        Request request = new LotteryListRequest(user);
        return new PageIterator<Lottery>(request, this, isRefresh, observer);
    }

    @Override
    public List<Lottery> list(Request request, Origin origin, ContentObserver observer) throws IOException {
        List<Lottery> list = null;
        // Every request reaching this data set must be a LotteryListRequest, or this cast throws.
        final LotteryListRequest lotteryListRequest = (LotteryListRequest) request;
        switch (origin) {
        case LOCAL:
            list = listFromLocal(request);
            break;
        case NET:
            list = listFromNet(request, observer);
            break;
        default:
            final String filter = lotteryListRequest.getFilter();
            // With no explicit origin, the network is used when the filter's refresh flag is set
            // or the cache row is missing or stale. Otherwise the cached list is returned.
            list = mOrderPref.getOrderListRefreshFrag(filter) || !isLocalValid(request) ? listFromNet(request, observer)
                : listFromLocal(request);
            break;
        }
        return list;
    }

    @Override
    protected List<Lottery> listFromNet(Request request, ContentObserver observer) throws IOException {
        try {
            final HttpUriRequest httpRequest = request.getHttpUriRequest();
            // START is sent before the call, and FINISH only after the result is stored and
            // content observers are told. An IOException sends an error event instead and is
            // rethrown.
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            final LotteryListRequest lotteryListRequest = (LotteryListRequest) request;
            final List<Lottery> list = httpClient.execute(httpRequest, provideResponeConvertor(lotteryListRequest.getFilter()));
            store(request, list);
            notify(request, list, observer);
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return list;
        } catch (IOException e) {
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(e));
            throw e;
        }
    }

    protected ResponseHandler<List<Lottery>> provideResponeConvertor(String filter) {
        // The converter gets the request's filter and the shared order preferences along with the
        // list type and Gson.
        return new OrderResponseConvertor<Lottery>(getListType(), gson, filter, mOrderPref);
    }

    private void deleteLotteryRequest() {
        daoSession.getLotteryRequestDao().deleteAll();
    }

    @Override
    protected List<Lottery> listFromLocal(Request request) {
        List<Lottery> list = null;
        LotteryRequest dbRequest = daoSession.getLotteryRequestDao().load(makeRequestKey(request));
        // No row for this key means nothing is cached, so null is returned rather than an empty
        // list.
        if (dbRequest == null) {
            list = null;
        } else if (!TextUtils.isEmpty(dbRequest.getIds())) {
            // For example, ids "12,7,30" loads lotteries 12, 7 and 30 and returns them as 30, 12,
            // 7, highest id first. Ids missing from the lottery table are simply absent.
            String[] ids = dbRequest.getIds().split(",");
            list = daoSession.getLotteryDao().queryBuilder().where(LotteryDao.Properties.Id.in((Object[]) ids))
                .orderDesc(LotteryDao.Properties.Id)
                .list();
        } else {
            // A row with empty ids holds nothing usable, so it is deleted and null is returned.
            daoSession.getLotteryRequestDao().delete(dbRequest);
            list = null;
        }
        return list;
    }

    @Override
    public Lottery getFromLocal(long id) {
        return daoSession.getLotteryDao().load(id);
    }

    @Override
    protected Lottery getFromNet(long id, ContentObserver observer) throws IOException {
        throw new UnsupportedOperationException();
    }

    private Long[] getLotteryIds(List<Lottery> lotteries) {
        final int size = lotteries.size();
        Long[] lotteryIds = new Long[size];
        for (int i = 0; i < size; i++) {
            lotteryIds[i] = lotteries.get(i).getId();
        }

        return lotteryIds;
    }

    private String joinLotteryIds(Long[] lotteryIds) {
        // Joins the ids with commas, the separator listFromLocal splits on.
        return Strings.join(",", lotteryIds);
    }

    @Override
    protected void notify(Request request, List<Lottery> entities, ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer);
    }

    @Override
    protected void notify(final Lottery entity, ContentObserver observer) {

    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent event) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), event);
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent event) {

    }

    @Override
    protected boolean isLocalValid(Request request) {
        final LotteryListRequest listRequest = (LotteryListRequest) request;
        final LotteryRequest dbRequest = daoSession.getLotteryRequestDao().load(makeRequestKey(listRequest));
        // Valid only when a row exists and was written less than VALIDITY ago. A row from 29
        // minutes back passes; one from 31 minutes back does not.
        return dbRequest != null && (Clock.currentTimeMillis() - dbRequest.getLastModified() < VALIDITY);
    }

    public void notifyLogout() {
        // Removes every cached lottery and request row, so nothing cached survives logout.
        daoSession.getLotteryDao().deleteAll();
        daoSession.getLotteryRequestDao().deleteAll();
    }

    @Override
    protected void store(Request request, List<Lottery> entities) {
        // Empty or null results are not cached, so this never writes a row with empty ids and the
        // refresh flag stays as it was.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        final LotteryListRequest listRequest = (LotteryListRequest) request;
        LotteryRequest dbRequest = new LotteryRequest();
        dbRequest.setKey(makeRequestKey(listRequest));
        dbRequest.setIds(joinLotteryIds(getLotteryIds(entities)));
        dbRequest.setLastModified(Clock.currentTimeMillis());
        // set flag to false
        mOrderPref.setOrderListRefreshFlag(listRequest.getFilter(), false);
        // The request row replaces any earlier one with the same key. The lotteries are written in
        // one transaction, replacing rows with matching ids.
        daoSession.getLotteryRequestDao().insertOrReplace(dbRequest);
        daoSession.getLotteryDao().insertOrReplaceInTx(entities);
    }

    public String makeRequestKey(Request listRequest) {
        // Hashing the full URL gives each distinct URL its own cache row.
        return Strings.md5(((LotteryListRequest)listRequest).genFullUrl());
    }

    @Override
    protected void store(Lottery entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Type getType() {
        return getListType();
    }

    @Override
    protected Type getListType() {
        return LIST_TYPE;
    }

}
