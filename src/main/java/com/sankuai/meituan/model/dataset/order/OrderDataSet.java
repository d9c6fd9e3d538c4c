/*
 * Caches orders fetched over HTTP in a local DAO database and serves list and detail queries from
 * either that cache or the network. Each list query is recorded as an OrderRequest row keyed by
 * the request's uri key, holding a comma-separated id list and a timestamp; listFromLocal rebuilds
 * the list by loading each id from the order table, and isLocalValid treats a row as fresh for
 * thirty minutes. A per-filter refresh flag kept in OrderSharedPreferences can force the network
 * even when the row is fresh. Network results are stored first and then announced to the message
 * center under the orders path or an orders/<id> path. Logout, delete and cancel remove cached
 * rows.
 */
package com.sankuai.meituan.model.dataset.order;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.AppointmentSummary;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.OrderRequest;
import com.sankuai.meituan.model.dataset.DataSet;
import com.sankuai.meituan.model.dataset.PageIterator;
import com.sankuai.meituan.model.dataset.Request;
import com.sankuai.meituan.model.dataset.ResponseConvertor;
import com.sankuai.meituan.model.dataset.order.bean.Feedback;
import com.sankuai.meituan.model.dataset.order.bean.OpenApiResult;
import com.sankuai.meituan.model.dataset.order.request.BaseOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.CancelOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.CodeOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.DeleteOrderRequest;
import com.sankuai.meituan.model.dataset.order.request.OrderDetailRequest;
import com.sankuai.meituan.model.dataset.order.request.OrderListRequest;
import com.sankuai.meituan.model.dataset.order.responseconvertor.OpenAPIConvertor;
import com.sankuai.meituan.model.dataset.order.utils.OrderCommentUtils;
import com.sankuai.meituan.model.dataset.order.utils.OrderType;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Ln;
import roboguice.util.Strings;

public class OrderDataSet extends DataSet<Order> implements OrderOperate {

    public static final String PATH = "orders";
    public static final String PATH_ITEM = "orders/%d";
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, that is thirty minutes; the cast makes the product long
     * arithmetic.
     */
    public static final long VALIDITY = (long) 1000 * 60 * 30;

    /**
     * Serves as both the list type and the single-item type, because the detail endpoint's
     * response is also parsed as a list of orders.
     */
    static final java.lang.reflect.Type LIST_TYPE = new TypeToken<List<Order>>() {}.getType();

    /**
     * A set flag for a filter makes the UNSPECIFIED path in list go to the network; store clears
     * it after a non-empty list is saved.
     */
    private OrderSharedPreferences mOrderPref;

    public OrderDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
                        Gson gson, Context context) {
        super(httpClient, daoSession, messageCenter, gson, "");
        mOrderPref = OrderSharedPreferences.getInstance(context);
    }


    /**
     * When paged is true, every cached request row is deleted first, so each list query made
     * afterwards misses the cache until it is fetched and stored again. The iterator gets this
     * data set as its source.
     */
    public PageIterator<Order> createPageIterator(OrderListRequest httpRequest,
                                                  boolean paged, ContentObserver contentObserver) {
        if (paged) {
            deleteOrderRequest();
        }
        return new OrderPageIterator(httpRequest, this, paged, contentObserver);
    }

    /**
     * LOCAL and NET pick one source. UNSPECIFIED and any other value use the cache only when the
     * filter's refresh flag is unset and the cached request row is at most thirty minutes old;
     * otherwise the network. The request must be an OrderListRequest or the cast fails, and a
     * LOCAL read can return null.
     */
    @Override
    public List<Order> list(Request request, Origin origin, ContentObserver contentObserver) throws IOException {
        List<Order> orderList;
        OrderListRequest listRequest = (OrderListRequest) request;
        switch (origin) {
            case LOCAL:
                orderList = listFromLocal(request);
                break;
            case NET:
                orderList = listFromNet(request, contentObserver);
                break;
            case UNSPECIFIED:
            default:
                String filter = listRequest.getFilter();
                if ( !mOrderPref.getOrderListRefreshFrag(filter) && isLocalValid(request)) {
                    orderList = listFromLocal(request);
                } else {
                    orderList = listFromNet(request, contentObserver);
                }
        }
        return orderList;
    }

    /**
     * Sends a START status, runs the request through a converter built for the request's filter,
     * stores, notifies, then sends FINISH. On IOException an error status event is sent instead of
     * FINISH and the exception is rethrown.
     */
    @Override
    protected List<Order> listFromNet(Request request, ContentObserver contentObserver) throws IOException {
        try {
            HttpUriRequest httpRequest = request.getHttpUriRequest();
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            BaseOrderRequest orderRequest = (BaseOrderRequest) request;
            List<Order> orderList = httpClient.execute(httpRequest,provideResponeConvertor(orderRequest.getFilter()));
            // Stored before notify so observers that reload from the database on the change event
            // find the new rows.
            store(request, orderList);
            notify(request, orderList, contentObserver);
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return orderList;
        } catch (IOException e) {
            notifyStatusChange(request, new StatusObserver.StatusChangeEvent(e));
            throw e;
        }
    }

    public boolean contains(long id) {
        Order order = daoSession.getOrderDao().load(id);
        return order != null;
    }

    /**
     * Besides the list type and Gson, the converter gets the filter and the preferences object.
     */
    protected ResponseHandler<List<Order>> provideResponeConvertor(String filter) {
        return new OrderResponseConvertor(getListType(), gson, filter, mOrderPref);
    }

    public List<Order> listCodeOrder(CodeOrderRequest codeOrderRequest, ContentObserver contentObserver)
            throws IOException{
        return listCodeOrder(codeOrderRequest, Origin.UNSPECIFIED, contentObserver);
    }

    /**
     * Unlike list, the default path ignores freshness: any non-empty cached result is returned,
     * and only a null or empty one falls back to the network.
     */
    public List<Order> listCodeOrder(CodeOrderRequest request, Origin origin, ContentObserver observer)
            throws IOException {
        List<Order> orders;
        switch (origin) {
            case NET:
                orders = listFromNet(request, observer);
                break;
            case LOCAL:
                orders = listFromLocal(request);
                break;
            case UNSPECIFIED:
            default:
                orders = listFromLocal(request);
                if (CollectionUtils.isEmpty(orders)) {
                    orders = listFromNet(request, observer);
                }
        }
        return orders;
    }

    /**
     * Writes one order stamped with the current time and flag 2, as the other store paths do. For
     * coupon, promocode or mms orders it also puts the id at the front of the cached id list for
     * the request's uri key, so listFromLocal returns it first. Example: stored "7,9" plus id 12
     * becomes "12,7,9"; if the text already contains "12" it is kept as is. With no row, a new one
     * holding only the id is created. An existing row keeps its old timestamp, so its
     * thirty-minute validity is not extended.
     */
    public void saveOrder(CodeOrderRequest request, Order order) {
        if (null != order) {
            order.setLastModified(Clock.currentTimeMillis());
            order.setFlag(2);
            daoSession.getOrderDao().insertOrReplace(order);
            String orderId = String.valueOf(order.getId());
            if (order.isCoupon() || order.isPromocode() || order.isMms()) {
                OrderRequest listRequest = findByUriKey(request.makeUriKey());
                if (null != listRequest) {
                    StringBuilder ids = new StringBuilder();
                    final String oIds = listRequest.getIds();
                    if (!TextUtils.isEmpty(oIds)) {
                        if (!oIds.contains(String.valueOf(orderId))) {
                            ids.append(orderId).append(",").append(oIds);
                        } else {
                            ids.append(oIds);
                        }
                    } else {
                        ids.append(orderId);
                    }

                    listRequest.setIds(ids.toString());
                    daoSession.getOrderRequestDao().insertOrReplace(listRequest);
                } else {
                    OrderRequest orderRequest = new OrderRequest();
                    orderRequest.setUriKey(request.makeUriKey());
                    orderRequest.setUri(request.genFullUrl());
                    orderRequest.setIds(orderId);
                    orderRequest.setLastModified(Clock.currentTimeMillis());
                    daoSession.getOrderRequestDao().insertOrReplace(orderRequest);
                }
            }
        }
    }



    /**
     * Splits the stored id string on commas and loads each order in stored order, skipping ids
     * whose order row is gone, so the result can be an empty list. Returns null when no request
     * row exists or its id list is empty; an empty row is deleted so the next check does not find
     * it.
     */
    @Override
    protected List<Order> listFromLocal(Request request) {
        OrderRequest orderRequest = findByUriKey(((BaseOrderRequest) request).makeUriKey());
        if (null != orderRequest) {
            String oIds = orderRequest.getIds();
            if (!TextUtils.isEmpty(oIds)) {
                String[] ids = oIds.split(",");
                List<Order> orderList = new ArrayList<Order>();
                final OrderDao orderDao = daoSession.getOrderDao();
                for (String oid : ids) {
                    // A piece that is not a number makes Long.valueOf throw NumberFormatException.
                    Order order = orderDao.load(Long.valueOf(oid));
                    if (null != order) {
                        orderList.add(order);
                    }
                }
                return orderList;
            } else {
                daoSession.getOrderRequestDao().delete(orderRequest);
            }
        }

        return null;
    }


    public Order getById(OrderDetailRequest request, ContentObserver contentObserver) throws Exception {
        return getById(request, contentObserver, Origin.UNSPECIFIED);
    }

    /**
     * NET and LOCAL pick one source. Every other origin uses the local row when one exists and
     * asks the network only when it is absent; single orders have no age check, see
     * isLocalValid(Order).
     */
    public Order getById(OrderDetailRequest orderRequest, ContentObserver contentObserver, Origin origin) throws Exception {
        Order order;
        switch (origin) {
            case NET:
                order = getFromNet(orderRequest, contentObserver);
                break;
            case LOCAL:
                order = getFromLocal(orderRequest.getId());
                break;
            default:
                order = getFromLocal(orderRequest.getId());
                if (!isLocalValid(order)){
                    order = getFromNet(orderRequest, contentObserver);
                }
                break;
        }
        return order;
    }

    /**
     * The detail response is parsed as a list and only its first element is kept. A null or empty
     * list yields null, in which case nothing is stored or notified but FINISH is still sent.
     * Status events go to the orders/<id> path rather than the list path.
     */
    protected Order getFromNet(OrderDetailRequest request, ContentObserver contentObserver) throws IOException {
        long id = request.getId();
        try {
            HttpUriRequest httpRequest = request.getHttpUriRequest();
            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.START));
            List<Order> entityList = httpClient.execute(httpRequest, new ResponseConvertor<List<Order>>(getType(), gson));
            Order order = CollectionUtils.isEmpty(entityList) ? null : entityList.get(0);
            if (null != order) {
                order.setLastModified(Clock.currentTimeMillis());
                order.setFlag(2);
                store(order);
                notify(order, contentObserver);
            }

            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(StatusObserver.StatusChangeType.FINISH));
            return order;

        } catch (IOException e) {
            notifyStatusChange(id, new StatusObserver.StatusChangeEvent(e));
            throw e;
        }
    }

    /**
     * Any non-null cached order counts as valid, whatever its lastModified.
     */
    protected boolean isLocalValid(Order value) {
        return null != value;
    }


    @Override
    protected Order getFromLocal(long id) {
        return daoSession.getOrderDao().load(id);
    }


    /**
     * For a null or empty list nothing is written, so the refresh flag stays set and the old
     * request row stays. Otherwise the request row is replaced with the ids in response order and
     * a fresh timestamp, and each order is stamped and has its appointment summaries collected.
     */
    @Override
    protected void store(Request request, List<Order> orderList) {
        if (!CollectionUtils.isEmpty(orderList)) {
            BaseOrderRequest orderRequest = (BaseOrderRequest) request;
            OrderRequest listRequest = new OrderRequest();
            listRequest.setUri(orderRequest.genFullUrl());
            listRequest.setUriKey(orderRequest.makeUriKey());
            listRequest.setIds(joinOrderIds(getOrderIds(orderList)));
            listRequest.setLastModified(Clock.currentTimeMillis());
            daoSession.getOrderRequestDao().insertOrReplace(listRequest);

            List<AppointmentSummary> appointmentSummaryList = new ArrayList<>();
            for (Order order : orderList) {
                // Set before OrderHelper runs because getAppointSummary copies the order's
                // lastModified onto each summary, so the summaries get this same timestamp.
                order.setLastModified(Clock.currentTimeMillis());
                order.setFlag(2);

                // 分解好aisummary用于插入数据库供数据库query使用
                OrderHelper orderHelper = new OrderHelper(order);
                List<AppointmentSummary> appointmentSummarys = orderHelper.getAppointSummary();
                appointmentSummaryList.addAll(appointmentSummarys);
            }

            // 先插入aisummary，再插入订单
            daoSession.getAppointmentSummaryDao().insertOrReplaceInTx(appointmentSummaryList);
            // Clearing the flag lets the next UNSPECIFIED list for this filter use the cache just
            // written.
            mOrderPref.setOrderListRefreshFlag(orderRequest.getFilter(), false);
            daoSession.getOrderDao().insertOrReplaceInTx(orderList);
        }
    }

    /**
     * Unlike the list version, this sets no timestamp or flag and inserts the order before its
     * summaries; getFromNet sets both fields before calling it.
     */
    @Override
    protected void store(Order entity) {
        daoSession.getOrderDao().insertOrReplace(entity);

        //缓存order
        OrderHelper orderHelper = new OrderHelper(entity);
        List<AppointmentSummary> appointmentSummaries = orderHelper.getAppointSummary();
        daoSession.getAppointmentSummaryDao().insertOrReplaceInTx(appointmentSummaries);
    }

    /**
     * Returns the list type because getFromNet parses detail responses as lists.
     */
    @Override
    protected java.lang.reflect.Type getType() {
        return getListType();
    }


    @Override
    protected java.lang.reflect.Type getListType() {
        return LIST_TYPE;
    }

    private OrderRequest findByUriKey(String uriKey) {
        return daoSession.getOrderRequestDao().load(uriKey);
    }

    /**
     * Example: [12, 7] becomes "12,7", the form listFromLocal splits and saveOrder prepends to.
     */
    private String joinOrderIds(Long[] orderIds) {
        return Strings.join(",", orderIds);
    }

    /**
     * Keeps the order of the list, so the cached id string matches the response order.
     */
    private Long[] getOrderIds(List<Order> entityList) {
        int size = entityList.size();
        Long[] ids = new Long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = entityList.get(i).getId();
        }
        return ids;
    }

    /**
     * Posts a change on the orders path for every list, whatever request produced it.
     */
    @Override
    protected void notify(Request request, List<Order> entityList, ContentObserver contentObserver) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().
                appendPath(PATH).build(), contentObserver);
    }

    @Override
    protected void notify(Order entity, ContentObserver contentObserver) {
        // PATH_ITEM with id 12 gives "orders/12"; getFromNet and notifyStatusChange(long, ...) use
        // the same form.
        String path = String.format(PATH_ITEM, entity.getId());
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().
                appendPath(path).build(), contentObserver);
    }

    @Override
    protected void notifyStatusChange(Request request, StatusObserver.StatusChangeEvent statusChangeEvent) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().
                appendPath(PATH).build(), statusChangeEvent);
    }

    @Override
    protected void notifyStatusChange(long id, StatusObserver.StatusChangeEvent statusChangeEvent) {
        String path = String.format(PATH_ITEM, id);
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(path).build(), statusChangeEvent);
    }

    /**
     * Valid only when the request row exists and its age is at most VALIDITY. Example: a row
     * stored at time t is valid at t + 1,800,000 ms and stale one millisecond later.
     */
    @Override
    protected boolean isLocalValid(Request request) {
        boolean isValid = false;
        OrderRequest listRequest = findByUriKey(((BaseOrderRequest) request).makeUriKey());
        if (null != listRequest) {
            long lastModified = listRequest.getLastModified();
            isValid = (Clock.currentTimeMillis() - lastModified) <= VALIDITY;
        }
        return isValid;
    }

    /**
     * 删除所有的请求key
     */
    private void deleteOrderRequest() {
        // Order rows are kept; only the id lists that listFromLocal reads are dropped.
        daoSession.getOrderRequestDao().deleteAll();
    }

    /**
     * Stores the feedback serialized to JSON in the order's feedback column and posts a change on
     * the orders path. Does nothing when the feedback is null or the order is not cached.
     */
    @Override
    public void notifyFeedback(long orderId, Feedback feedback) {
        if (null != feedback) {
            Order order = daoSession.getOrderDao().load(orderId);
            if (null != order) {
                order.setFeedback(gson.toJson(feedback));
                daoSession.getOrderDao().insertOrReplace(order);
                Uri uri = MessageCenter.getBaseUriBuilder().appendPath(PATH).build();
                messageCenter.notifyChange(uri, null);
            }
        }
    }


    /**
     * Builds the feedback text from the comment through OrderCommentUtils and posts the change on
     * orders/<ordinal of OrderType.USED>, a narrower path than notifyFeedback uses. Does nothing
     * for a null comment or an uncached order.
     */
    public void notifyfeedBack(OrderComment bean) {
        if (null != bean) {
            long orderId = bean.getOrderId();
            Order order = daoSession.getOrderDao().load(orderId);
            if (null != order) {
                order.setFeedback(OrderCommentUtils.buildFeedBackString(bean));
                daoSession.getOrderDao().insertOrReplace(order);
                Uri uri = MessageCenter.getBaseUriBuilder().appendPath(PATH).
                        appendPath(String.valueOf(OrderType.USED.ordinal())).build();
                messageCenter.notifyChange(uri, null);
            }
        }
    }

    @Override
    public void notifyLogout() {
        // Order rows and request rows are both cleared, so later list and detail calls go to the
        // network.
        mOrderPref.clear();
        daoSession.getOrderDao().deleteAll();
        daoSession.getOrderRequestDao().deleteAll();
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), null);
    }

    /**
     * Delete and cancel share deleteOrCancel; the ids from the request decide which results are
     * checked.
     */
    @Override
    public int delete(DeleteOrderRequest deleteOrderRequest) throws IOException{
        return deleteOrCancel(deleteOrderRequest.getHttpUriRequest(), deleteOrderRequest.getIds());
    }

    @Override
    public int cancel(CancelOrderRequest cancelOrderRequest) throws IOException {
        return deleteOrCancel(cancelOrderRequest.getHttpUriRequest(), cancelOrderRequest.getIds());
    }

    /**
     * 删除或者取消订单，返回成功的个数
     */
    public int deleteOrCancel(HttpUriRequest httpUriRequest, Long[] orderIds) throws IOException {
        // The response is parsed into a map keyed by order id text. An id counts as done only when
        // its key is present with an ok result; those orders are deleted from the local table.
        // Example: ids [5, 6] with {"5": ok} deletes 5, logs 6 and returns 1. A null map returns 0
        // and changes nothing. Cached id lists still hold deleted ids, and listFromLocal skips
        // them because their load returns null.
        Map<String, OpenApiResult> resultsMap = httpClient.execute(httpUriRequest,
                new OpenAPIConvertor(gson));

        if (null != resultsMap) {
            List<Long> deletedOrderIds = new ArrayList<Long>();
            for (Long id : orderIds) {
                if (resultsMap.containsKey(String.valueOf(id))) {
                    OpenApiResult result = resultsMap.get(String.valueOf(id));
                    if (result != null && result.isOk()) {
                        deletedOrderIds.add(id);
                    } else {
                        Ln.d("delete or cancel failed, orderid:" + id);
                    }
                } else {
                    Ln.d("delete or cancel failed, orderid:" + id);
                }
            }

            for (Long id : deletedOrderIds) {
                daoSession.getOrderDao().deleteByKey(id);
            }
            return deletedOrderIds.size();
        }
        return 0;
    }


}
