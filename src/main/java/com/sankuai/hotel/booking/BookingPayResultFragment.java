/*
 * Shows the outcome of a hotel booking payment for one order id. Once the activity is ready, the
 * order is fetched from the network through a loader, and the reply's status picks a success,
 * error or retry path. The retry path reloads after a delay until the counter reaches its limit,
 * then shows the failure view. The success path fills in the order rows and marks the hotel as a
 * favorite, which the toggle then adds or deletes on each tap. Retry timing runs on a Handler
 * whose pending posts are dropped when the view is destroyed.
 */
package com.sankuai.hotel.booking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.asynctask.FavoriteHotelAddAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.booking.BookingOrderDetailRequest;
import com.sankuai.model.hotel.request.booking.BookingOrderWrapper;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;
import roboguice.util.Strings;

public class BookingPayResultFragment extends BaseRoboFragment implements LoaderManager.LoaderCallbacks<BookingOrder> {
    /**
     * Delay in milliseconds before a failed load is tried again.
     */
    private static final int DELAY = 2000;
    /**
     * Limit on loads before the failure view shows. The first failed load sets counter to 1, which
     * is below 2, so it retries. The second failure sets it to 2 and shows onPayFail.
     */
    private static final int RETRY_COUNT = 2;

    @InjectView(R.id.result)
    TextView textViewResult;
    @InjectView(R.id.resultTips)
    TextView textViewResultTips;
    @InjectView(R.id.favorite)
    CheckedTextView textViewFavorite;

    /**
     * Order to load; it stays 0 when the arguments hold no "id".
     */
    long orderId;
    /**
     * Failed loads since the last reset. Only the refresh button from onPayFail sets it back to 0.
     */
    int counter = 0;
    private final Handler handler = new Handler();
    /**
     * Formats check-in and check-out millis as month-day in the device's default time zone.
     */
    private final SimpleDateFormat FORMAT = new SimpleDateFormat("MM-dd");

    private View.OnClickListener favoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the hotel id set as a long in onPaySuccess; it is turned into a string
            // and parsed back.
            long hotelId = Long.valueOf(String.valueOf(v.getTag()));
            boolean checked = textViewFavorite.isChecked();
            // The box flips before the request runs, and the old state picks delete or add. A
            // manual add is not silent, so it can toast.
            textViewFavorite.setChecked(!checked);
            if (checked) {
                deleteFavorite(hotelId);
            } else {
                addFavorite(hotelId, false);
            }
        }
    };

    public static BookingPayResultFragment newInstance(long id) {
        BookingPayResultFragment fragment = new BookingPayResultFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            orderId = getArguments().getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped in a ScrollView built in code, so long order rows can
        // scroll.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(inflater.inflate(R.layout.fragment_booking_pay_result, container, false));
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewFavorite.setOnClickListener(favoriteOnClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after the views exist, because onCreateLoader writes to the
        // result text view.
        loadOrder();
    }

    private void setUpOrderInfo(BookingOrderWrapper orderWrapper) {
        getView().findViewById(R.id.orderInfoLay).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.title)).setText(orderWrapper.getHotelInfo().getName());
        IcsLinearLayout orderInfo = (IcsLinearLayout) getView().findViewById(R.id.orderInfo);
        // Rows are cleared first, so a later reload rebuilds the list instead of appending a
        // second copy.
        orderInfo.removeAllViews();
        List<BasicNameValuePair> orderInfos = getOrderInfoPairs(orderWrapper);
        for (BasicNameValuePair pair : orderInfos) {
            orderInfo.addView(genOrderInfoItemView(pair));
        }
    }

    private View genOrderInfoItemView(BasicNameValuePair pair) {
        View child = inflater.inflate(R.layout.layout_booking_order_info_item, null);
        ((TextView) child.findViewById(R.id.name)).setText(pair.getName());
        ((TextView) child.findViewById(R.id.value)).setText(pair.getValue());
        return child;
    }

    private List<BasicNameValuePair> getOrderInfoPairs(BookingOrderWrapper orderWrapper) {
        long inData = orderWrapper.getBookingOrder().getCheckinTime();
        long outData = orderWrapper.getBookingOrder().getCheckoutTime();
        // Whole nights come from integer division of the millisecond gap by one day. Check-in 0
        // and check-out 172800000 give 2, and a gap of a day and a half gives 1.
        int days = (int) ((outData - inData) / 86400000L);

        // Rows in display order: stay dates with the night count, room type, guests and contact
        // phone.
        BasicNameValuePair bookTime = new BasicNameValuePair("时间", String.format("%s入住，%s离店，共%d晚", FORMAT.format(inData), FORMAT.format(outData), days));
        BasicNameValuePair roomName = new BasicNameValuePair("户型", orderWrapper.getBookingOrder().getRoomName());
        BasicNameValuePair guest = new BasicNameValuePair("入住人", getGuestNames(orderWrapper.getGuests()));
        BasicNameValuePair phone = new BasicNameValuePair("联系电话", orderWrapper.getBookingOrder().getPhone());

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(bookTime);
        nameValuePairs.add(roomName);
        nameValuePairs.add(guest);
        nameValuePairs.add(phone);
        return nameValuePairs;
    }

    private String getGuestNames(List<BookingOrderWrapper.Guest> guests) {
        // A null or empty guest list gives an empty string. Otherwise names are joined with
        // commas, so guests A and B give "A,B".
        String result = "";
        if (!CollectionUtils.isEmpty(guests)) {
            List<String> names = new ArrayList<String>();
            for (BookingOrderWrapper.Guest guest : guests) {
                names.add(guest.getName());
            }
            result = Strings.join(",", names);
        }
        return result;
    }

    private void showProgress() {
        textViewResult.setText("正在为你获取支付结果...");
        // Tips stay hidden while loading; onLoadFinished shows them again.
        textViewResultTips.setVisibility(View.GONE);
    }

    @Override
    public Loader<BookingOrder> onCreateLoader(int id, Bundle args) {
        showProgress();
        // The request is made with the NET origin for the order id read in onCreate.
        return new RequestLoader<BookingOrder>(getActivity(), new BookingOrderDetailRequest(orderId), Request.Origin.NET, getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<BookingOrder> loader, BookingOrder order) {
        // Only RequestLoader results are handled, and the cast below depends on this check.
        if (loader instanceof RequestLoader) {
            textViewResultTips.setVisibility(View.VISIBLE);
            // A request error goes straight to the error view without any retry.
            Exception e = ((RequestLoader<BookingOrder>) loader).clearException();
            if (e != null) {
                onPayException();
            } else if (order != null) {
                BookingOrderWrapper orderWrapper = new BookingOrderWrapper(order);
                setUpOrderInfo(orderWrapper);
                // Status 6 shows the error view and 7 the success view. Any other status, like a
                // null order, counts as a failed load and may retry.
                int statu = order.getStatus();
                if (statu == 6) {
                    onPayException();
                } else if (statu == 7) {
                    onPaySuccess(orderWrapper);
                    // After a paid order is shown, the same order object is passed to store on a
                    // detail request built from its id.
                    new BookingOrderDetailRequest(order.getId()).store(order);
                } else {
                    retryWhenLoadFail();
                }
            } else {
                retryWhenLoadFail();
            }
        }
    }

    void loadOrder() {
        // restartLoader with id 0 drops any earlier loader for that id. Each call, including
        // retries and the refresh button, therefore reaches onCreateLoader and makes a fresh
        // request.
        getLoaderManager().restartLoader(0, null, this);
    }

    private void retryWhenLoadFail() {
        counter++;
        if (counter < RETRY_COUNT) {
            // The Handler is bound to the looper of the thread that built the fragment, so
            // loadOrder runs on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrder();
                }
            }, DELAY);
        } else {
            onPayFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retry still waiting would load into a screen that is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoaderReset(Loader<BookingOrder> loader) {
    }

    private void onPaySuccess(BookingOrderWrapper orderWrapper) {
        // The hotel id is captured as final for the coupons click handler below.
        final long hotelId = orderWrapper.getHotelInfo().getId();

        textViewFavorite.setText("收藏" + orderWrapper.getHotelInfo().getName());
        textViewFavorite.setVisibility(View.VISIBLE);
        // The tag carries the hotel id for the favorite click listener.
        textViewFavorite.setTag(orderWrapper.getHotelInfo().getId());
        // The box shows as checked before the add runs, and the add is silent, so no toast appears
        // for it.
        textViewFavorite.setChecked(true);
        //收藏
        addFavorite(hotelId, true);

        textViewResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payresult_success, 0, 0, 0);
        textViewResult.setText(R.string.booking_order_pay_result_success);
        textViewResultTips.setText(R.string.booking_order_pay_result_success_tip);
        // Success hides the shared action button and shows the coupons entry; the error and fail
        // views do the reverse.
        getView().findViewById(R.id.dynamicAction).setVisibility(View.GONE);
        getView().findViewById(R.id.coupons).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "mine" screen with a redirect URI to this order's detail, carrying the
                // order id and hotel id, then finishes this activity.
                Intent intent = new HotelUri.Builder("mine").toIntent();
                intent.putExtra("redirect", new HotelUri.Builder("book/order/item")
                        .appendParam("orderid", orderId)
                        .appendParam("hotelid", hotelId)
                        .toString());
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private void onPayException() {
        textViewResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payresult_error, 0, 0, 0);
        textViewResult.setText(R.string.booking_order_pay_result_error);
        textViewResultTips.setText(R.string.booking_order_pay_result_error_tip);

        // The shared dynamicAction button gets a new label and listener on each call, replacing
        // the previous ones.
        Button button = (Button) getView().findViewById(R.id.dynamicAction);
        button.setText("重新预订");
        button.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.coupons).setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebooking only finishes the activity.
                getActivity().finish();
            }
        });
    }

    private void onPayFail() {
        textViewResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payresult_fail, 0, 0, 0);
        textViewResult.setText(R.string.booking_order_pay_result_fail);
        textViewResultTips.setText(R.string.booking_order_pay_result_fail_tip);

        Button button = (Button) getView().findViewById(R.id.dynamicAction);
        button.setText("刷新预订结果");
        button.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.coupons).setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter resets so a manual refresh gets the full retry budget again.
                counter = 0;
                loadOrder();
            }
        });
    }

    void addFavorite(final long hotelId, final boolean silence) {
        // Two tasks start independently: the helper task, whose true result can toast, and a
        // background request with a one-id list. silence suppresses only the success toast.
        new FavoriteHotelAddAsyncTask(getActivity(), hotelId) {
            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                if (aBoolean && !silence) {
                    ToastUtils.showTips(BookingPayResultFragment.this.getActivity(), "收藏成功");
                }
            }
        }.execute();

        new RoboAsyncTask<Boolean>(getActivity()) {
            @Override
            public Boolean call() throws Exception {
                return new AddHotelFavoriteRequest(Collections.singletonList(hotelId)).execute();
            }
        }.execute();
    }

    void deleteFavorite(final long hotelId) {
        // As in addFavorite, two tasks start, and the cancel toast shows only when the helper task
        // reports true.
        new FavoriteHotelDeleteAsyncTask(getActivity(), String.valueOf(hotelId)) {
            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                if (aBoolean) {
                    ToastUtils.showTips(BookingPayResultFragment.this.getActivity(), "收藏已取消");
                }
            }
        }.execute();

        new RoboAsyncTask<Boolean>(getActivity()) {
            @Override
            public Boolean call() throws Exception {
                return new DelHotelFavoriteRequest(String.valueOf(hotelId)).execute();
            }
        }.execute();
    }


}
