/*
 * Fetches a page of orders for a filter and caches it in two tables. The orders go in the order
 * table. An OrderRequestIds row, keyed by an MD5 of the token-less request URI, records which ids
 * that page held and in what order. local() rebuilds the page from that row. isLocalValid accepts
 * it only within 30 minutes and only while OrderRequestStore's refresh flag for the filter is
 * unset. setStart and setLimit must be called before the URI is built, because they change both
 * the query and the cache key.
 */
package com.sankuai.meituan.model.datarequest.order;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.OrderRequestIds;
import com.sankuai.meituan.model.dao.OrderRequestIdsDao;
import com.sankuai.model.pager.PageRequest;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

public class OrderListRequest extends TokenGeneralRequest<List<Order>> implements PageRequest<List<Order>> {
    public static final String URI_PATH = "order";

    private static final long VALIDITY = 1800 * 1000; // 30m.

    private int offset;
    private int limit;
    private String filter;

    public OrderListRequest(String filter) {
        this.filter = filter;
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(buildRequestUri(true));
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // The key is built without the token, so it depends only on user id, filter, offset and
        // limit.
        final OrderRequestIds requestIds = getDaoSession().getOrderRequestIdsDao().load(requestUriKey());
        final boolean valid = requestIds != null && Clock.currentTimeMillis() - requestIds.getLastModified() <= VALIDITY;
        // A set refresh flag forces a network fetch even inside the validity window. store clears
        // the flag again.
        final boolean needRefresh = OrderRequestStore.getInstance(preferences).getOrderListRefreshFlag(filter);

        return valid && !needRefresh;
    }
    
    @Override
    public void setStart(int start) {
        this.offset = start;
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected List<Order> local() throws IOException {
        final OrderRequestIds requestIds = getDaoSession().getOrderRequestIdsDao().load(requestUriKey());
        if (requestIds == null) {
            return null;
        } else {
            final String ids = requestIds.getIds();
            if (TextUtils.isEmpty(ids)) {
                return null;
            } else {
                // Ids are stored comma-joined in server order; for example "5,9" loads order 5,
                // then order 9.
                String[] idArray = ids.split(",");
                List<Order> orders = new ArrayList<Order>();

                OrderDao orderDao = getDaoSession().getOrderDao();
                for (String orderId : idArray) {
                    orders.add(orderDao.load(Long.valueOf(orderId)));
                }

                return orders;
            }
        }
    }
    private void deleteLocalRequestIds(){
        final QueryBuilder<OrderRequestIds> queryBuilder = getDaoSession().getOrderRequestIdsDao().queryBuilder();
        // Matches every cached page for this filter, not only the row under the current key.
        final List<OrderRequestIds> list = queryBuilder.where(OrderRequestIdsDao.Properties.Filter.eq(filter)).list();
        if (list == null || list.isEmpty()) {
        	return;
        }
        getDaoSession().getOrderRequestIdsDao().deleteInTx(list);
    }
    @Override
    protected void store(List<Order> orders) {
        if (orders != null) {
            /** 分页加载数据时，无需做删除操作 */
        	if(offset==0&&limit!=0){
        		deleteLocalRequestIds();
        	}
        	
            OrderRequestIds requestIds = new OrderRequestIds();
            requestIds.setRequestUriKey(requestUriKey());
            requestIds.setIds(joinOrderIds(orders));
            requestIds.setFilter(filter);
            // isLocalValid compares this timestamp against VALIDITY.
            requestIds.setLastModified(Clock.currentTimeMillis());
            getDaoSession().getOrderRequestIdsDao().insertOrReplace(requestIds);

            getDaoSession().getOrderDao().insertOrReplaceInTx(orders);
            // Clearing the flag lets the freshly stored page count as valid.
            OrderRequestStore.getInstance(preferences).setOrderListRefreshFlag(filter, false);
        }
    }

    @Override
    public List<Order> convert(JsonElement rootElement) throws IOException {
        JsonObject root;
        if (rootElement.isJsonObject()) {
            root = rootElement.getAsJsonObject();
        } else {
            // Only an object root can carry the total and stid read below.
            throw new JsonParseException("Root is not JsonObject");
        }

        if (root.has("total")) {
            // Saved per filter, where OrderRequestStore.getOrderCount can read it later without
            // another request.
            OrderRequestStore.getInstance(preferences).setOrderCount(filter, root.get("total").getAsInt());
        }
        
        String defaultStid = null;
        if(root.has("stid")){
        	defaultStid = root.get("stid").getAsString();
        }
        // The base class parses the orders themselves; the loop below only adjusts each order's
        // deal.
        List<Order> orders = super.convert(rootElement);
        if (!TextUtils.isEmpty(defaultStid)&&!CollectionUtils.isEmpty(orders)) {
            for(Order order:orders){
            	String dealStr = order.getDeal();
            	if(!TextUtils.isEmpty(dealStr)){
            		// Each order holds its deal as a JSON string, so the deal is parsed, given the
            		// shared stid and serialized back.
            		Deal deal = gson.fromJson(dealStr, Deal.class);
            		if(deal != null){
            			deal.setStid(defaultStid);
            			dealStr = gson.toJson(deal);
            			order.setDeal(dealStr);
            		}
            	}
            }
        }
        return orders;
    }

    protected void appendQueryParams(OrderRequestUriBuilder builder) {
        builder.appendDealFields();
        // With limit 0, neither offset nor limit is sent, so the URI, and the cache key built from
        // it, carry no paging.
        if (limit != 0) {
        	builder.appendOffset(offset).appendLimit(limit);
        }
    }

    URI buildRequestUri(boolean appendToken) {
        OrderRequestUriBuilder builder = new OrderRequestUriBuilder(filter, accountProvider, appendToken);
        appendQueryParams(builder);
        return builder.build();
    }

    String requestUriKey() {
        // Hashing the full URI string gives one key per filter and page combination.
        return Strings.md5(buildRequestUri(false).toString());
    }

    private static String joinOrderIds(List<Order> orders) {
        return Strings.join(",", getOrderIds(orders));
    }

    private static List<Long> getOrderIds(List<Order> orders) {
        List<Long> orderIds = new ArrayList<Long>();
        for (Order order : orders) {
            orderIds.add(order.getId());
        }

        return orderIds;
    }

    private DaoSession getDaoSession() {
        return (DaoSession)daoSession;
    }

    public void clear() {
        // Empties both tables for every filter, not just this request's filter.
        getDaoSession().getOrderRequestIdsDao().deleteAll();
        getDaoSession().getOrderDao().deleteAll();
    }
}
