/*
 * Shows the signed-in user's coupon list by loading two order lists together and rendering them
 * through CouponListAdapter. Loading does not start in onCreate: authorizationSuc calls
 * refresh(false), and the error panel and the refresh menu item call refresh(true). Each refresh
 * restarts loader 0, so onCreateLoader builds a ComboRequest of CodeBookRequest and
 * CodeOrderRequest inside a RequestLoader. onLoadFinished then splits the result map by request
 * type, filters the bookings and chooses the error, empty or list view. Both nested requests read
 * from cache or network according to the origin.
 */
package com.sankuai.hotel.myorder.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.hotel.myorder.coupon.adapter.CouponListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class CouponListActivity extends AccountAuthenticatorActivity implements LoaderManager.LoaderCallbacks<Map<Request, Object>> {

    /**
     * Bundle key for the loader argument; true makes onCreateLoader use the NET origin.
     */
    private static final String ARG_REFRESH = "refresh";
    public static final long COUPON_NEAR_EXPIRED_TIME = 604800000L;

    @InjectView(R.id.list_view_coupons)
    private ListView mListViewCouponOrders;
    @InjectView(R.id.data_load)
    private LinearLayout mLinearLayoutLoading;
    @InjectView(R.id.empty_error)
    private LinearLayout mLinearLayoutError;
    @InjectView(R.id.empty)
    private TextView mTextViewEmpty;
    @Inject
    private UserCenter mUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupon_list);
        setTitle(R.string.title_coupon);
        setHomeAsUpEnable(true);
        // The error panel doubles as a retry button and always forces a network load, so a failed
        // cached result is not shown again.
        mLinearLayoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });
        authorization();
    }

    /**
     * Before the load starts, only the loading view is left visible; the null checks skip any view
     * the layout did not provide.
     */
    @Override
    public Loader<Map<Request, Object>> onCreateLoader(int i, Bundle bundle) {
        if (mLinearLayoutLoading != null) {
            mLinearLayoutLoading.setVisibility(View.VISIBLE);
        }
        if (mListViewCouponOrders != null) {
            mListViewCouponOrders.setVisibility(View.GONE);
        }
        if (mTextViewEmpty != null) {
            mTextViewEmpty.setVisibility(View.GONE);
        }
        if (mLinearLayoutError != null) {
            mLinearLayoutError.setVisibility(View.GONE);
        }
        CodeBookRequest bookingOrderListRequest = new CodeBookRequest();
        CodeOrderRequest codeOrderRequest = new CodeOrderRequest();
        List<Request> requests = new ArrayList<Request>();
        requests.add(bookingOrderListRequest);
        requests.add(codeOrderRequest);
        ComboRequest comboRequest = new ComboRequest(requests);
        // The bundle is read without a null check; refresh always supplies one.
        boolean refresh = bundle.getBoolean(ARG_REFRESH, false);
        // NET sends each request's execute to net(); UNSPECIFIED reaches their default branch,
        // which tries the cache before the network.
        Request.Origin origin = refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED;
        String pageTrack = getPageTrack();
        return new RequestLoader<Map<Request, Object>>(this, comboRequest, origin, pageTrack);
    }

    @Override
    public void onLoadFinished(Loader<Map<Request, Object>> mapLoader, Map<Request, Object> requestObjectMap) {
        if (mLinearLayoutLoading != null) {
            mLinearLayoutLoading.setVisibility(View.GONE);
        }
        Exception exception = getException(mapLoader);
        List<Order> groupOrders = new ArrayList<Order>();
        List<BookingOrder> bookingOrders = new ArrayList<BookingOrder>();
        if (exception == null && requestObjectMap != null) {
            Iterator<Map.Entry<Request, Object>> iterator = requestObjectMap.entrySet().iterator();
            for (; iterator.hasNext(); ) {
                Map.Entry<Request, Object> entry = iterator.next();
                Request key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof CodeOrderRequest) {
                    if (value instanceof Exception) {
                        exception = (Exception) value;
                        break;
                    } else if (value != null) {
                        // The unchecked cast relies on CodeOrderRequest.execute returning
                        // List<Order>.
                        groupOrders.addAll((List<Order>) value);
                    }
                } else if (key instanceof CodeBookRequest) {
                    if (value instanceof Exception) {
                        exception = (Exception) value;
                        break;
                    } else if (value != null) {
                        List<BookingOrder> bookingOrderList = (List<BookingOrder>) value;
                        // only paid bookings that are neither refunded nor used
                        for (BookingOrder bookingOrder : bookingOrderList) {
                            // Any non-null refund status excludes the booking, whatever its value;
                            // the rest are then kept only if isUsed returns false.
                            if (bookingOrder.getRefundStatus() != null) continue;
                            if (!BookingOrderListRequest.isUsed(bookingOrder)) {
                                bookingOrders.add(bookingOrder);
                            }
                        }
                    }
                }
            }
        }
        // Only the error view becomes visible here; the list and the empty text stay hidden as
        // onCreateLoader left them.
        if (exception != null) {
            mLinearLayoutError.setVisibility(View.VISIBLE);
            return;
        }
        // The empty text shows only when both lists are empty. For example, no group orders and
        // three bookings that all carry a refund status still give the empty text.
        if (CollectionUtils.isEmpty(groupOrders) && CollectionUtils.isEmpty(bookingOrders)) {
            mTextViewEmpty.setVisibility(View.VISIBLE);
        } else {
            CouponListAdapter couponListAdapter = new CouponListAdapter(this, groupOrders, bookingOrders);
            // A restart reuses the same ListView, so this check keeps the tip header from being
            // added again on each reload.
            if (mListViewCouponOrders.getHeaderViewsCount() == 0) {
                mListViewCouponOrders.addHeaderView(inflater.inflate(R.layout.coupon_tip_header, null));
            }
            mListViewCouponOrders.setAdapter(couponListAdapter);
            mListViewCouponOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Map<Request, Object>> mapLoader) {
        mapLoader.reset();
    }

    /**
     * restartLoader with id 0 discards any earlier load and calls onCreateLoader again with the
     * new argument.
     */
    private void refresh(boolean refresh) {
        Bundle arg = new Bundle();
        arg.putBoolean(ARG_REFRESH, refresh);
        getSupportLoaderManager().restartLoader(0, arg, this);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        menu.add(R.string.menu_refresh).setIcon(R.drawable.ic_titlebar_top_refresh).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // The menu item is added without an id, so it is matched by its title string.
        if (item.getTitle().equals(getString(R.string.menu_refresh))) {
            refresh(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onLoginResult(int resultCode, Intent data) {
        super.onLoginResult(resultCode, data);
        // A cancelled login finishes the activity instead of leaving it on the loading view.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void authorizationSuc() {
        refresh(false);
    }

    /**
     * Group orders are requested with OrderFilter.UNUSED's filter, and the limit is set to
     * Integer.MAX_VALUE, the largest int.
     */
    public static class CodeOrderRequest extends OrderListRequest {

        public CodeOrderRequest() {
            super(OrderFilter.UNUSED.getFilter());
            setLimit(Integer.MAX_VALUE);
        }

        @Override
        public List<Order> execute(Origin origin) throws IOException {
            switch (origin) {
                // LOCAL returns whatever the cache holds, possibly empty, without touching the
                // network.
                case LOCAL:
                    return local();
                case NET:
                    return net();
                default:
                    // fall back to the network when the local cache is empty
                    List<Order> orders = local();
                    if (!CollectionUtils.isEmpty(orders)) {
                        return orders;
                    }
                    return net();
            }
        }
    }

    /**
     * Booking orders are requested with Status.PAIED; origin handling matches CodeOrderRequest,
     * including the network fallback on an empty or null cache result.
     */
    public static class CodeBookRequest extends BookingOrderListRequest {

        public CodeBookRequest() {
            super(Status.PAIED);
            setLimit(Integer.MAX_VALUE);
        }

        @Override
        public List<BookingOrder> execute(Origin origin) throws IOException {
            switch (origin) {
                case LOCAL:
                    return local();
                case NET:
                    return net();
                default:
                    // fall back to the network when the local cache is empty
                    List<BookingOrder> orders = local();
                    if (!CollectionUtils.isEmpty(orders)) {
                        return orders;
                    }
                    return net();
            }
        }

    }

}
