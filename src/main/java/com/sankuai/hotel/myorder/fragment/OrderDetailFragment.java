/*
 * Shows the detail screen for one order: a loader fetches the Order, and on success every section
 * (deal header, comment, coupon codes, hotel booking, appointments, buy, merchants, menu, tips,
 * refund) is bound from mOrder. An AppointmentsAsyncTask fetches the order's appointments in
 * parallel into mAppointments, and bindAppointmentViews draws that section once both the order and
 * the appointments are present, whichever arrives second. The comment and refund screens are
 * opened for a result. A comment result patches mOrder and rebinds only the comment area. A refund
 * result reloads everything from the network through refresh().
 */
package com.sankuai.hotel.myorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseDetailFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.common.asynctask.AppointmentsAsyncTask;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.RefundLabelUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.views.MenuTableView;
import com.sankuai.hotel.common.views.NewRating;
import com.sankuai.hotel.common.views.TermsView;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.DealAboutActivity;
import com.sankuai.hotel.merchant.BranchFragment;
import com.sankuai.hotel.myorder.OrderCommentActivity;
import com.sankuai.hotel.myorder.RefundActivity;
import com.sankuai.hotel.myorder.RefundHelper;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderDetailRequest;
import com.sankuai.meituan.model.dataset.order.AppointmentStatus;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.OrderStatus;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends BaseDetailFragment<Order> implements View.OnClickListener {

    /**
     * Argument key for the order id; the other argument keys are written inline.
     */
    private static final String ID = "id";
    /**
     * Read in onCreate and used for the loader request, the appointment lookup and several
     * navigation intents.
     */
    private long mOrderId;
    /**
     * Set only by a successful load; the bind methods and the click handlers all read it.
     */
    private Order mOrder;
    /**
     * Stays null until the appointment task succeeds; while null, the appointment list is left
     * untouched.
     */
    private List<Appointment> mAppointments;
    /**
     * Number of appointment rows shown before the "look more" control has to be tapped.
     */
    private static final int MAX_APPOINTMENT_STATUS_NUM = 5;
    /**
     * When true, the first load is not forced to the network.
     */
    private boolean fromCoupon;
    /**
     * The %s is filled with the order id, and the resulting URL is handed to RefundActivity.
     */
    public static final String METHOD_REQUEST_REFUND = "http://i.orders.example/order/refundbyuser/%s";
    public static final String METHOD_CANCEL_REFUND = "http://i.orders.example/order/refundcancel/%s";
    /**
     * Compared with the order's refund flags; both flags use 1 to mean the action is allowed.
     */
    public static final int CAN_REFUND = 1;
    public static final int CAN_CANCEL_REFUND = 1;
    /**
     * Request code for both the request-refund and the cancel-refund flows; an OK result triggers
     * refresh().
     */
    public static int REQUEST_REFUND = 2;
    @Inject
    private UserCenter mUserCenter;
    /**
     * Optional tag that onLoadFinished writes into the order's deal JSON.
     */
    private String stid;

    /**
     * Packs the fragment arguments. An empty stid is not stored, so onCreate reads it back as
     * null.
     */
    public static OrderDetailFragment newInstance(long orderId, boolean fromCoupon, String stid) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ID, orderId);
        args.putBoolean("key_coupon", fromCoupon);
        if (!TextUtils.isEmpty(stid)) {
            args.putString("stid", stid);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: id 0, fromCoupon false and stid null.
        if (getArguments() != null) {
            mOrderId = getArguments().getLong(ID);
            fromCoupon = getArguments().getBoolean("key_coupon", false);
            stid = getArguments().getString("stid");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hides the content until the first load finishes. It then starts loader 0, forcing the
     * network unless the screen was opened from a coupon, and starts the appointment fetch
     * alongside it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentShown(false);
        Bundle args = new Bundle();
        if (fromCoupon) {
            args.putBoolean("refresh", false);
        } else {
            args.putBoolean("refresh", true);
        }
        // initLoader reuses a loader that already exists, so these args only take effect when the
        // loader is first created.
        getLoaderManager().initLoader(0, args, this);
        requestAppointmentInfo();
    }

    @Override
    protected View createChildView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail, null);
        view.findViewById(R.id.helpphone).setOnClickListener(this);
        view.findViewById(R.id.phone_btn).setOnClickListener(this);
        return view;
    }

    /**
     * Rebinds every section from the current mOrder. It does nothing when the root view is gone.
     */
    private void bindViews() {
        View root = getRootView();

        if (root != null) {
            bindDealHeaderViews(root);
            bindComment(root);
            bindCodesViews(root);
            bindHomeinn(root);
            bindAppointmentViews(root);
            bindBuyViews(root);
            bindMerchant();
            bindMenuViews(root);
            bindTipsViews(root);
            bindRefundViews(root);
        }
    }

    /**
     * Restarts the loader with refresh forced to the network and fetches the appointments again.
     */
    @Override
    protected void refresh() {
        super.refresh();
        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        getLoaderManager().restartLoader(0, args, this);
        requestAppointmentInfo();
    }

    /**
     * A refresh uses Request.Origin.NET. Otherwise it uses UNSPECIFIED, which leaves the source up
     * to the loader.
     */
    @Override
    protected RequestLoader<Order> createRequestLoader(boolean refresh) {
        return new RequestLoader<Order>(getActivity(), new OrderDetailRequest(mOrderId),
                refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, getPageTrack());
    }

    /**
     * On failure or null data the error view is shown and mOrder keeps the value from any earlier
     * load.
     */
    @Override
    public void onLoadFinished(Loader<Order> loader, Order data) {
        super.onLoadFinished(loader, data);
        Exception exception = getException(loader);
        if (exception == null && data != null) {
            mOrder = data;
            String dealStr = mOrder.getDeal();
            // Writes stid into the deal JSON stored on the order, so later readers of
            // mOrder.getDeal() see it. These readers include OrderHelper and the "view details"
            // screen.
            if (!TextUtils.isEmpty(stid) && !TextUtils.isEmpty(dealStr)) {
                Deal deal = gson.fromJson(dealStr, Deal.class);
                if (deal != null) {
                    deal.setStid(stid);
                    dealStr = gson.toJson(deal);
                    mOrder.setDeal(dealStr);
                }
            }
            setContentShown(true);
            bindViews();
            toTop();
        } else {
            setExceptionShown(true, getString(R.string.meituan_error_nodata));
        }
    }


    /**
     * Scrolls the pull-to-refresh scroll view back after a rebind, when the view exists.
     */
    private void toTop() {
        if (mPullToRefreshScrollView != null && mPullToRefreshScrollView.getRefreshableView() != null) {
            mPullToRefreshScrollView.getRefreshableView().smoothScrollTo(10, 0);
        }
    }

    /**
     * Called when the loader is being reset; it resets the loader.
     */
    @Override
    public void onLoaderReset(Loader<Order> loader) {
        loader.reset();
    }

    /**
     * Binds the deal header. Tapping it opens the deal page by deal id. The title is shortened by
     * getShortDealTitle, and the voice line is shown only when it is non-empty.
     */
    private void bindDealHeaderViews(View rootView) {
        rootView.findViewById(R.id.deal_header).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new HotelUri.Builder("deal").appendId(mOrder.getDid())
                        .toIntent();
                startActivity(intent);
            }
        });
        OrderHelper helper = new OrderHelper(mOrder);
        Deal deal = helper.getDeal();
        TextView title = (TextView) rootView.findViewById(R.id.title);
        String titleForDisplay = getShortDealTitle(helper.getShowTitle());
        title.setText(titleForDisplay);
        TextView textViewVoice = (TextView) rootView.findViewById(R.id.voice);
        if (!TextUtils.isEmpty(deal.getVoice())) {
            textViewVoice.setText(deal.getVoice());
            textViewVoice.setVisibility(View.VISIBLE);
        } else {
            textViewVoice.setVisibility(View.GONE);
        }
        TextView anyTimeRefundLabel = (TextView) rootView.findViewById(R.id.seven_refund);
        TextView expiredRefundLabel = (TextView) rootView.findViewById(R.id.expired_refund);
        RefundLabelUtils.handleRefundLabel(anyTimeRefundLabel, expiredRefundLabel, helper.getDeal().getRefund());
    }

    /**
     * Shows the rating row when canComment allows it. Feedback text that is not valid JSON hides
     * the row.
     */
    private void bindComment(View rootView) {
        final View layoutComment = rootView.findViewById(R.id.comment_layout);
        try {
            final JSONObject commentObject = new JSONObject(mOrder.getFeedback());
            if (!canComment(commentObject)) {
                layoutComment.setVisibility(View.GONE);
            } else {
                // A missing score defaults to -1, and the row then reads "未评分" (not rated) when
                // convertScore also yields -1.
                float score = (float)commentObject.optDouble("score", -1);
                final int realScore =  OrderCommentActivity.convertScore(score);
                ((NewRating) layoutComment.findViewById(R.id.comment_rating))
                        .setRating(realScore);
                String scoreText;
                if (realScore == -1) {
                    scoreText = "未评分";
                } else {
                    scoreText = OrderCommentActivity.getScoreDesc(OrderCommentActivity.convertScore(score));
                }

                ((TextView) layoutComment.findViewById(R.id.comment_text)).setText(scoreText);
                // Opens the comment screen with request code 102 and passes the current score.
                // onActivityResult handles the returned comment.
                layoutComment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EasyTracker
                                .getTracker()
                                .sendEvent(getString(R.string.ct_mine), getString(R.string.act_used),
                                        getString(R.string.lab_comment), 1L);

                        Intent intent = new Intent(getActionBarActivity(), OrderCommentActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        intent.putExtra("commentScore", realScore);
                        startActivityForResult(intent, 102);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            layoutComment.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when canfeedback is positive, or else when a score is already present. For
     * example, {"canfeedback":0,"score":4} gives true, and {} gives false because optInt returns 0
     * for both keys.
     */
    public static boolean canComment(JSONObject json) {
        int canFeedback = json.optInt("canfeedback");
        if (canFeedback <= 0) {
            int score = json.optInt("score");
            if (score <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips a leading price phrase that ends with one of the listed punctuation marks. For
     * example, "仅售99元，豪华大床房" becomes "豪华大床房". A title with no such terminator, such as "99元 大床房",
     * is unchanged. Null or empty input is returned as is.
     */
    public static String getShortDealTitle(String title) {
        String rex = "^(仅|售|仅需|仅售)?[0-9.]+(元)?((全国)?包邮)?(的|！|，|。)";
        if (!TextUtils.isEmpty(title)) {
            return title.replaceAll(rex, "");
        } else {
            return title;
        }
    }


    /**
     * Renders the coupon list: a header with the expiry date, then one row per coupon. With no
     * coupons the block is hidden.
     */
    private void bindCodesViews(View v) {
        LinearLayout codesContainer = (LinearLayout) v.findViewById(R.id.codes);
        OrderHelper helper = new OrderHelper(mOrder);
        List<Coupon> coupons = helper.getCoupons();
        if (CollectionUtils.isEmpty(coupons)) {
            codesContainer.setVisibility(View.GONE);
        } else {
            // Attaches the refund details and the order's refund message to the coupons before any
            // row reads them.
            RefundHelper.wrapCouponsWithRefundMsg(coupons, helper.getRefundDetail(),
                    helper.getOrder().getRefundMsg());
            // Clears the old rows so that rebinding after a refresh does not duplicate them.
            codesContainer.removeAllViews();

            View header =
                    LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_coupon_header, null);
            TextView textExpire = (TextView) header.findViewById(R.id.coupon_expire_time);
            // The expiry comes from the first coupon only. Endtime is in seconds, so it is
            // multiplied by 1000 to get milliseconds.
            textExpire.setText("有效期："  + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(
                    new Date(coupons.get(0).getEndtime() * 1000L)));
            codesContainer.addView(header);
            int size = coupons.size();
            for (int i = 0; i < size; i++) {
                // Numbering starts at 1 and is added to the label only when there is more than one
                // coupon.
                View coupon = genCouponView(coupons.get(i), i + 1, size > 1);
                codesContainer.addView(coupon);
            }
        }
    }

    /**
     * Builds one coupon row. A coupon that holds only a refund message shows that message alone,
     * and the code and status are hidden.
     */
    protected View genCouponView(Coupon coupon, int index, boolean addCount) {
        LinearLayout view =
                (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.my_order_code_item, null);
        TextView code = (TextView) view.findViewById(R.id.coupon_code);
        TextView status = (TextView) view.findViewById(R.id.coupon_status);
        if (coupon.isRefundMsgOnly()) {
            code.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            TextView textView = (TextView) view.findViewById(R.id.refundMsg);
            textView.setVisibility(View.VISIBLE);
            textView.setText(coupon.getRefundMsg());
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("密码");
            if (addCount) {
                // Index 3 gives "密码03：" before the code.
                sb.append(String.format(Locale.US, "%02d",  index));
            }
            sb.append("：");
            String delimiter = "  ";
            if (code.length() > 12) {
                delimiter = " ";
            }
            // Passes the code, the chosen delimiter and a group size of 4 to StringUtils.strFormat
            // for display.
            String displayCode = StringUtils.strFormat(coupon.getCode(), delimiter, 4);
            sb.append(displayCode);
            code.setText(sb.toString());

            int statusColor = R.color.code_red;
            int codeColor = R.color.code_gray;
            String statusText;
            // The checks run in order, and the first match wins: used, refunded (status 2),
            // refunding (status 1), expired, then unused. Only an unused coupon gets the purple
            // status and black code text. Used and expired coupons keep the red status with gray
            // code text.
            if (coupon.getUsetime() > 0) {
                statusText = "已消费";
            } else if (coupon.getRefundStatus() == 2) {
                statusText = "已退款";
                statusColor = R.color.code_gray;
            } else if (coupon.getRefundStatus() == 1) {
                statusText = "退款中";
                statusColor = R.color.code_green;
            } else if (RefundHelper.couponExpired(coupon.getEndtime())) {
                statusText = "已过期";
            } else {
                statusText = "未使用";
                statusColor = R.color.text_purple;
                codeColor = R.color.code_black;
            }
            status.setText(statusText);
            status.setTextColor(getActivity().getResources().getColor(statusColor));
            int textColor = getActivity().getResources().getColor(codeColor);
                    code.setTextColor(textColor);
        }
        return view;

    }

    // 如家订单的预订区域
    private void bindHomeinn(View view) {
        if (mOrder != null && mOrder.isPaymentSuccess()) {
            // 用户是否可以立即预订
            View layoutHomeinn = view.findViewById(R.id.homeinn_layout);
            TextView textViewHomeinnTip = (TextView) view.findViewById(R.id.homeinn_tips);
            Button buttonBook = (Button) view.findViewById(R.id.homeinn_reservation);
            Button buttonBookInfo = (Button) view.findViewById(R.id.homeinn_reservation_info);
            buttonBook.setOnClickListener(this);
            buttonBookInfo.setOnClickListener(this);
            boolean portionBook = mOrder.isPortionBook();
            boolean bookable =
                    (mOrder.getStatus().intValue() == OrderStatus.HOMEINN_BOOKABLE
                            .getStatus()) ? true : false;
            boolean booked =
                    (mOrder.getStatus().intValue() == OrderStatus.HOMEINN_BOOKED.getStatus()) ? true
                            : false;

            if (portionBook) {
                buttonBook.setText(R.string.order_detail_homeinn_continue_book);
                textViewHomeinnTip.setVisibility(View.VISIBLE);
                buttonBook.setVisibility(View.VISIBLE);
                buttonBookInfo.setVisibility(View.VISIBLE);
                layoutHomeinn.setVisibility(View.VISIBLE);
            } else if (bookable) {
                buttonBook.setText(R.string.order_detail_homeinn_book);
                textViewHomeinnTip.setVisibility(View.VISIBLE);
                buttonBook.setVisibility(View.VISIBLE);
                buttonBookInfo.setVisibility(View.GONE);
                layoutHomeinn.setVisibility(View.VISIBLE);
            } else if (booked) {
                textViewHomeinnTip.setVisibility(View.GONE);
                buttonBook.setVisibility(View.GONE);
                buttonBookInfo.setVisibility(View.VISIBLE);
                layoutHomeinn.setVisibility(View.VISIBLE);
            } else {
                layoutHomeinn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the deal's "about" screen and passes the deal JSON, which includes stid when
     * onLoadFinished injected it.
     */
    private OnClickListener mDealMoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DealAboutActivity.class);
            intent.putExtra("deal", mOrder.getDeal());
            startActivity(intent);
        }
    };

    //当订单是预约时,更新预约区域UI
    private void bindAppointmentViews(View view) {
        if (mOrder != null && view != null) {
            // 代金券是否能预约
            OrderHelper helper = new OrderHelper(mOrder);
            Deal deal = helper.getDeal();
            boolean canReservation = DealInfoUtils.isReservation(deal);
            showPhoneButton(view, helper, canReservation);
            if (mAppointments != null) {
                // Sorts mAppointments in place; the returned list is the same object.
                final List<Appointment> validAppointments = sortbyAppointRules(mAppointments, false);
                LinearLayout layoutAppointment = (LinearLayout) view
                        .findViewById(R.id.appointments);
                final IcsLinearLayout layoutAppointmentItem = (IcsLinearLayout) view
                        .findViewById(R.id.appointments_item);
                final TextView textView = (TextView) view.findViewById(R.id.look_more);
                final int appointmentCount = validAppointments.size();
                // The section is shown only for a reservation-type deal whose appointments add up
                // to more than zero room-nights.
                if (canReservation && getValidAppointmentCount(validAppointments) > 0) {
                    // Clears earlier rows, because this method can run once per load and once per
                    // appointment fetch.
                    layoutAppointmentItem.removeAllViews();
                    // With 7 appointments, rows 1 to 5 are added now. Tapping "look more" appends
                    // rows 6 and 7 and hides the control.
                    if (appointmentCount > OrderDetailFragment.MAX_APPOINTMENT_STATUS_NUM) {
                        for (int i = 0;i < OrderDetailFragment.MAX_APPOINTMENT_STATUS_NUM; i++) {
                            layoutAppointmentItem.addView(getAppointItemView(validAppointments.get(i)));
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = OrderDetailFragment.MAX_APPOINTMENT_STATUS_NUM;i < appointmentCount; i++) {
                                    layoutAppointmentItem.addView(getAppointItemView(validAppointments.get(i)));
                                }
                                textView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        for (int i = 0; i < appointmentCount; i++) {
                            layoutAppointmentItem.addView(getAppointItemView(validAppointments.get(i)));
                        }
                    }
                    layoutAppointment.setVisibility(View.VISIBLE);
                } else {
                    layoutAppointment.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Builds one appointment row with the check-in date and the colored status. The check-in time
     * is passed to Date unchanged, so it is used as milliseconds.
     */
    private View getAppointItemView(final Appointment appointment) {
        View item = LayoutInflater.from(getActivity()).inflate(
                R.layout.order_detail_appointment_item, null, false);
        TextView textViewDate = (TextView) item.findViewById(R.id.appointment_date);
        textViewDate.setText(new SimpleDateFormat("yyyy年MM月dd日 E 入住",
                Locale.CHINA).format(new Date(appointment.getCheckinTime())));
        TextView textViewStatus = (TextView) item.findViewById(R.id.appointment_status);
        int status = appointment.getStatus();
        String statusText = AppointmentStatus.parse(appointment.getStatus());
        textViewStatus.setText(statusText);
        textViewStatus.setTextColor(getResources().getColor(getTextColor(status)));
        // 这些状态的预约不可查看详情
        if (status == 3 || status == 4 || status == 5 || status == 7) {
            item.findViewById(R.id.arrow_right).setVisibility(View.GONE);
        } else {
            item.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotelUri.Builder intentBuilder = new HotelUri.Builder("deal/reservation/detail")
                            .add("appointment", appointment).add("order", mOrder);
                    startActivity(intentBuilder.toIntent());
                }
            });
        }
        return item;
    }

    /**
     * Status 0 or 4 maps to dark text, 1 to purple and 2 to red. Any other status maps to light
     * gray.
     */
    private int getTextColor(int status) {
        return (status == 0 || status == 4) ? R.color.text_dark2 :
                (status == 1) ?
                        R.color.text_purple :
                        (status == 2) ? R.color.red :
                                R.color.text_light_gray;
    }

    /**
     * Shows the store-phone button only while the order has remaining coupons, and routes its
     * click to onClick.
     */
    private void showPhoneButton(View view, OrderHelper helper, boolean canReservation) {
         Button button = (Button) view.findViewById(R.id.phone_btn);
        if (helper.getRemainCoupons() > 0 ) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(this);
    }

    /**
     * Sums days times rooms over the list. For example, 2 nights with 3 rooms plus 1 night with 1
     * room gives 7. An empty list gives 0.
     */
    private int getValidAppointmentCount(List<Appointment> list) {
        int count = 0;
        for (Appointment appointment : list) {
            count += appointment.getDays() * appointment.getRoomCount();
        }
        return count;
    }

    /**
     * Shows the buy button only when paytime is present and not positive. The click opens
     * BuyActivity with the deal id.
     */
    private void bindBuyViews(View v) {
        Button buttonBuy = (Button) v.findViewById(R.id.buy);
        Long paytime = mOrder.getPaytime();
        if (paytime != null && paytime <= 0) {
            buttonBuy.setVisibility(View.VISIBLE);
            buttonBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BuyActivity.class);
                    intent.putExtra("deal_id", mOrder.getDid());
                    OrderHelper helper = new OrderHelper(mOrder);
                    Deal deal = helper.getDeal();
                    // For a reservation deal with a single store, it also passes needReservation
                    // and that store's poi id when the branch can be read.
                    if (deal != null && DealInfoUtils.isReservation(deal)) {
                        if (!DealInfoUtils.isMultiPoi(deal)) {
                            Branch branch = DealInfoUtils.getBranchFromDeal(deal);
                            if (branch != null) {
                                intent.putExtra("needReservation", true);
                                intent.putExtra("poi_id", branch.getPoiId());
                            }
                        }
                    }
                    getActivity().startActivity(intent);
                }
            });
        } else {
            buttonBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the deal's branches, serialized to JSON, to a BranchFragment with from=3. replace
     * keeps repeated binds from stacking fragments. commitAllowingStateLoss lets the commit go
     * through after state has been saved, but that transaction can then be lost on restore.
     */
    private void bindMerchant() {
        OrderHelper helper = new OrderHelper(mOrder);
        Deal deal = helper.getDeal();
        List<Branch> branches = deal.getBranches();
        BranchFragment fragment = new BranchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("branches", gson.toJson(branches));
        bundle.putInt("from", 3);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.merchant, fragment).commitAllowingStateLoss();
    }

    /**
     * The menu block is shown only when the menu JSON array's first element is itself a non-empty
     * array. Any exception is printed and swallowed, which leaves the visibility unchanged and
     * skips wiring the "view details" link.
     */
    private void bindMenuViews(View rootView) {
        try {
            LinearLayout menuContainer = (LinearLayout) rootView
                    .findViewById(R.id.layout_menu);
            MenuTableView menuTableView = (MenuTableView) rootView.findViewById(R.id.menu_info);
            OrderHelper helper = new OrderHelper(mOrder);
            Deal deal = helper.getDeal();
            String menuStr = deal.getMenu();
            if (!TextUtils.isEmpty(menuStr)) {
                JSONArray array = new JSONArray(menuStr);
                if (array.length() > 0) {
                    JSONArray menus = array.getJSONArray(0);
                    if (menus.length() > 0) {
                        menuContainer.setVisibility(View.VISIBLE);
                        menuTableView.bindMenuTable(menuStr);
                    } else {
                        menuContainer.setVisibility(View.GONE);
                    }
                } else {
                    menuContainer.setVisibility(View.GONE);
                }
            } else {
                menuContainer.setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.view_detail).setOnClickListener(mDealMoreOnClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the terms when the terms JSON array is non-empty. The title reads "购买须知" (purchase
     * notes) for an unpaid order and "消费须知" (usage notes) otherwise. Parse errors are printed and
     * swallowed.
     */
    private void bindTipsViews(View v) {
        try {
            LinearLayout tipsContainer = (LinearLayout) v.findViewById(R.id.layout_tips);
            TextView tipsLabel = (TextView) v.findViewById(R.id.tips_title);
            TermsView tips = (TermsView) v.findViewById(R.id.tips_info);
            OrderHelper helper = new OrderHelper(mOrder);
            Deal deal = helper.getDeal();
            String termStr = deal.getTerms();
            if (!TextUtils.isEmpty(termStr)) {
                JSONArray array = new JSONArray(termStr);
                if (array.length() > 0) {
                    tipsContainer.setVisibility(View.VISIBLE);
                    tips.bindTerms(termStr);
                    if (unpaidOrder()) {
                        tipsLabel.setText("购买须知");
                    } else {
                        tipsLabel.setText("消费须知");
                    }
                } else {
                    tipsContainer.setVisibility(View.GONE);
                }
            } else {
                tipsContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An order counts as unpaid when its paytime is zero or negative.
     */
    protected boolean unpaidOrder() {
        return mOrder.getPaytime() <= 0;
    }

    /**
     * Wires both refund buttons and shows each one only when its flag equals 1. The divider
     * appears only when both buttons are visible.
     */
    private void bindRefundViews(View v) {
        Button requestRefund = (Button) v.findViewById(R.id.request_refund);
        Button cancelRefund = (Button) v.findViewById(R.id.cancel_refund);
        View refundDivider = v.findViewById(R.id.refund_divider);
        requestRefund.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestRefund();
            }
        });
        cancelRefund.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelRefund();
            }
        });
        boolean canRefund = (mOrder.getCanRefund().intValue() == CAN_REFUND) ? true : false;
        boolean canCancelRefund = (mOrder.getCanCancelRefund().intValue() == CAN_CANCEL_REFUND) ? true : false;
        int requestRefundVisibility = canRefund ? View.VISIBLE : View.GONE;
        int cancelRefundVisibility = canCancelRefund ? View.VISIBLE : View.GONE;
        int dividerVisibility = canRefund && canCancelRefund ? View.VISIBLE : View.GONE;
        requestRefund.setVisibility(requestRefundVisibility);
        cancelRefund.setVisibility(cancelRefundVisibility);
        refundDivider.setVisibility(dividerVisibility);
    }

    /**
     * Opens RefundActivity with the request-refund URL for this order and refund=1.
     */
    public void requestRefund() {
        Intent intent = new Intent(getActivity(), RefundActivity.class);
        String url = String.format(METHOD_REQUEST_REFUND, mOrder.getId());
        intent.putExtra("url", url);
        intent.putExtra("refund", 1);
        startActivityForResult(intent, REQUEST_REFUND);
    }

    /**
     * Opens RefundActivity with the cancel-refund URL for this order and refund=2.
     */
    public void cancelRefund() {
        Intent intent = new Intent(getActivity(), RefundActivity.class);
        String url = String.format(METHOD_CANCEL_REFUND, mOrder.getId());
        intent.putExtra("url", url);
        intent.putExtra("refund", 2);
        startActivityForResult(intent, REQUEST_REFUND);
    }

    /**
     * A returned comment is stored on mOrder, and only the comment row is rebound, with no reload.
     * A successful refund action reloads the whole order from the network.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK
                && data.getExtras().containsKey("comment")) {
            String feedBack = data.getExtras().getString("comment");
            mOrder.setFeedback(feedBack);
            bindComment(getRootView());
        }

        if (requestCode == REQUEST_REFUND && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    /**
     * Dispatches the help-phone, store-phone and hotel booking buttons. The two booking buttons
     * open their screens by order id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpphone:
                PhoneHelper.callMtHelpPhone(getActivity());
                break;
            case R.id.homeinn_reservation:
                startActivity(new HotelUri.Builder("homeinn/reserve")
                        .appendId(mOrderId).toIntent());
                break;
            case R.id.homeinn_reservation_info:
                startActivity(new HotelUri.Builder("homeinn/reserveinfo")
                        .appendId(mOrderId).toIntent());
                break;
            case R.id.phone_btn :
                callForPhone();
            default:
                break;
        }
    }

    /**
     * The result map is keyed by order id. A missing entry becomes an empty list, so the section
     * is hidden rather than left untouched. The appointments are then bound against the current
     * root view.
     */
    private void requestAppointmentInfo() {
        new AppointmentsAsyncTask(getActivity(), mOrderId) {

            @Override
            protected void onSuccess(Map<Long, List<Appointment>> map) throws Exception {
                mAppointments = map.get(mOrderId);
                if (mAppointments == null) {
                    mAppointments = new ArrayList<Appointment>();
                }
                View view = getRootView();
                bindAppointmentViews(view);
            }
        }.execute();
    }

    /**
     * Sorts in place by AppointmentStatus degree. With reverse false a higher degree comes first,
     * so degrees 1, 3, 2 become 3, 2, 1. A comparison that throws counts as -1.
     */
    private List<Appointment> sortbyAppointRules(List<Appointment> list, final boolean reverse) {
        Collections.sort(list, new Comparator<Appointment>() {
            @Override
            public int compare(Appointment object1, Appointment object2) {
                int result = -1;
                try {
                    int statusDegree1 = AppointmentStatus.getStatusDegree(object1.getStatus());
                    int statusDegree2 = AppointmentStatus.getStatusDegree(object2.getStatus());
                    if (statusDegree1 < statusDegree2) {
                        result = (!reverse) ? 1 : -1;
                    } else if (statusDegree1 == statusDegree2) {
                        result = 0;
                    } else {
                        result = (!reverse) ? -1 : 1;
                    }
                } catch (Exception e) {
                    result = -1;
                }
                return result;
            }
        });
        return list;
    }

    /**
     * With exactly one branch it dials that branch's phone if it is non-empty. With several
     * branches it opens the branch list. With none it does nothing.
     */
    private void callForPhone() {
        OrderHelper helper = new OrderHelper(mOrder);
        Deal deal = helper.getDeal();
        if (deal != null && !CollectionUtils.isEmpty(deal.getBranches())) {
            List<Branch> list = deal.getBranches();
            if (list != null && list.size() == 1) {
                String phone = list.get(0).getPhone(); //获取单个的门店电话号码
                if (!TextUtils.isEmpty(phone)) {
                    PhoneHelper.call(getActivity(), phone);
                }
            } else {
                toBranchList(gson.toJson(list), list.size());
            }
        }
    }

    /**
     * Opens the merchant list screen with the branches as JSON and their count.
     */
    private void toBranchList(String branchesStr, int branchesCount) {
        Intent intent = new HotelUri.Builder("payresult/merchants")
                .add("branches", branchesStr)
                .add("count", branchesCount)
                .toIntent();
        startActivity(intent);
    }
}
