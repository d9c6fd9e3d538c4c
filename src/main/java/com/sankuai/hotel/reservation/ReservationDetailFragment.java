/*
 * Shows the details of one hotel appointment tied to an order, and lets the user cancel it, remind
 * the merchant or phone the hotel. The Serializable appointment and order come in as arguments,
 * and the deal is derived from the order. The view is filled from the appointment at once. A
 * loader then fetches, in one combined network request, the cancel rule and (for status 1 only)
 * the coupons still bound to the appointment, and its result sets the cancel button, the tip text
 * and the coupon list. Cancelling goes through a confirmation dialog and a background task that,
 * on an "ok" reply, reopens the order detail screen and finishes this activity.
 */
package com.sankuai.hotel.reservation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.myorder.OrderFilter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.order.OrderRequestStore;
import com.sankuai.meituan.model.datarequest.reservation.AppointmentCancelRequest;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.CouponsBindStatus;
import com.sankuai.meituan.model.datarequest.reservation.CouponsBindStatusRequest;
import com.sankuai.meituan.model.datarequest.reservation.ReservationCancelRuleRequest;
import com.sankuai.meituan.model.dataset.order.OrderHelper;
import com.sankuai.meituan.model.dataset.order.bean.Coupon;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class ReservationDetailFragment extends BaseRoboFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks {

    /**
     * Argument keys; both values are read back with getSerializable, so callers must put an Order
     * and an Appointment under them.
     */
    public static final String ARG_ORDER = "order";
    public static final String APPOINTMENT = "appointment";

    private Order order;
    private Appointment appointment;
    private Deal deal;

    // 美团券最多展示个数，超过个数显示更多
    private static final int MAX_TICKET_NUM = 2;
    /**
     * Coupon codes for the ticket list; the whole list is replaced by the retained coupons from
     * the bind-status response, so it stays empty until the loader delivers one.
     */
    List<String> tickets = new ArrayList<String>();

    public static final int RESULT_CODE_CANCEL_SUCCESS = 1002;

    private Button cancelButton;
    private Button remindReappointButton;
    /**
     * Injected inflater used for ticket rows; onCreateView uses its own parameter of the same
     * name, which shadows this field there.
     */
    @Inject
    private LayoutInflater inflater;

    @Inject
    private OrderRequestStore requestStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and onViewCreated then hides the whole
        // view.
        if (null != getArguments()) {
            appointment = (Appointment) getArguments().getSerializable(APPOINTMENT);
            order = (Order) getArguments().getSerializable(ARG_ORDER);
            // The deal is not passed in but taken from the order, so every use of deal (title,
            // branch phone) depends on the order carrying one.
            OrderHelper helper = new OrderHelper(order);
            this.deal = helper.getDeal();
        }
    }

    /**
     * Parses the order's coupon JSON into Coupon objects and joins their codes with commas, with
     * no trailing comma: codes A, B, C give "A,B,C". A null parse result gives an empty string.
     */
    private String getCouponIds(String coupons) {
        String couponIds = "";
        List<Coupon> couponList = Consts.GSON.fromJson(coupons, new TypeToken<List<Coupon>>(){}.getType());
        if (couponList != null) {
            for (int i = 0; i < couponList.size(); i++) {
                if (i != couponList.size() - 1) {
                    couponIds += couponList.get(i).getCode() + ",";
                } else {
                    couponIds += couponList.get(i).getCode();
                }
            }
        }
        return couponIds;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 takes the saved state as its args, so onCreateLoader shows the progress
        // dialog only on a first start, when that state is null. This runs after onViewCreated in
        // the fragment lifecycle, so the buttons are bound before the loader can reach
        // showButtonWithTips.
        getLoaderManager().initLoader(0, savedInstanceState, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_appointment_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null == appointment || null == order) {
            view.setVisibility(View.GONE);
            return;
        }

        // The buttons must be bound before showAppointmentInfo, which sets the remind button's
        // text and visibility.
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        remindReappointButton = (Button) view.findViewById(R.id.remind_reappoint_button);
        cancelButton.setOnClickListener(this);
        remindReappointButton.setOnClickListener(this);

        // 展示预约信息
        showAppointmentInfo();

    }

    /**
     * 展示预约信息
     */
    private void showAppointmentInfo() {
        TextView appointmentTitle = (TextView) getView().findViewById(R.id.hotel_title);
        TextView appointmentTime = (TextView) getView().findViewById(R.id.hotel_time);
        TextView appointmentType = (TextView) getView().findViewById(R.id.hotel_type);
        TextView orderStatusTitle = (TextView) getView().findViewById(R.id.order_status_title);
        TextView appointmentCount = (TextView) getView().findViewById(R.id.hotel_count);
        TextView appointmentGuestInfo = (TextView) getView().findViewById(R.id.name_and_phone);
        ImageView appointmentStatusImage = (ImageView) getView().findViewById(R.id.appoint_status_image);

        //预约信息
        appointmentTitle.setText(this.deal.getBrandname());
        // Nights are the check-out minus check-in milliseconds divided by one day and truncated:
        // ends exactly 48 hours apart give 2, and 47 hours give 1.
        appointmentTime.setText(String.format(getString(R.string.appointment_time),
                EasyReadDataFormat.MD_FORMAT.format(appointment.getCheckinTime()), //入住时间
                EasyReadDataFormat.MD_FORMAT.format(appointment.getCheckoutTime()), //离店时间
                (int) ((appointment.getCheckoutTime() - appointment.getCheckinTime()) / (1000 * 60 * 60 * 24)))); //总天数
        appointmentType.setText(appointment.getRoomName());
        // The leading full-width comma joins the room count onto the room type line.
        appointmentCount.setText("，" + String.format(getString(R.string.appointment_room_count), appointment.getRoomCount()));
        appointmentGuestInfo.setText(ReservationUtils.getGuestInfo(appointment.getUserName(), appointment.getPhone()));

        //预约状态
        switch (appointment.getStatus()) {
            case 0:
            case 6: //0-待审核, 6-待确认
                orderStatusTitle.setText(getString(R.string.appointment_status_ing_tip));
                remindReappointButton.setText(getString(R.string.reminder_merchant_confirm));
                remindReappointButton.setVisibility(View.VISIBLE);
                appointmentStatusImage.setBackgroundResource(R.drawable.ic_payresult_error);
                break;
            case 1:
                orderStatusTitle.setText(getString(R.string.appointment_status_success_tip));
                remindReappointButton.setVisibility(View.GONE);
                appointmentStatusImage.setBackgroundResource(R.drawable.ic_payresult_success);
                break;
            case 2:
                orderStatusTitle.setText(getString(R.string.appointment_status_failed_tip));
                remindReappointButton.setText(getString(R.string.appointment_again));
                remindReappointButton.setVisibility(View.VISIBLE);
                appointmentStatusImage.setBackgroundResource(R.drawable.ic_payresult_fail);
                break;
            default:
                break;
        }
    }


    /**
     * 根据退款规则更新界面上退款按钮展示和提示文案
     *
     * @param cancelRule
     */
    private void showButtonWithTips(CancelRule cancelRule) {
        TextView tips = (TextView) getView().findViewById(R.id.tips);
        // Called once per load from onLoadFinished with the parsed rule or null. Statuses 0 and 6
        // always show the cancel button and hand the rule, even a null one, to ReservationUtils
        // for the tip text.
        switch (appointment.getStatus()) {
            case 0:
            case 6:
                this.cancelButton.setVisibility(View.VISIBLE);
                tips.setText(ReservationUtils.getDoneCancelTips(getActivity(), cancelRule));
                break;

            case 1: {
                // A null rule, from a failed or missing cancel-rule response, hides the cancel
                // button and shows the default tips.
                if (cancelRule == null) {
                    this.cancelButton.setVisibility(View.GONE);
                    tips.setText(Html.fromHtml(getString(R.string.reservation_cancel_default_tips)));
                    break;
                }
                String lastCancelTime = cancelRule.getLastCancelTime();
                if (TextUtils.isEmpty(lastCancelTime)) {
                    // 表示不能退款。
                    this.cancelButton.setVisibility(View.GONE);
                    tips.setText(Html.fromHtml(getString(R.string.reservation_not_cancel_tips)));
                    break;
                }
                // The last cancel time must be a numeric timestamp string, or Long.valueOf throws
                // NumberFormatException. The tip always shows the formatted deadline, but the
                // button stays visible only while ReservationUtils.now() is before
                // ReservationUtils.getTime(lastTime).
                long lastTime = Long.valueOf(lastCancelTime);
                tips.setText(Html.fromHtml(getString(R.string.reservation_can_cancel_success_tips,
                    EasyReadDataFormat.MD_TIME_CHINA_FORMAT.format(lastTime))));
                // 早于最晚取消时间，可以退款。
                if (ReservationUtils.now() < ReservationUtils.getTime(lastTime)) {
                    this.cancelButton.setVisibility(View.VISIBLE);
                } else {
                    this.cancelButton.setVisibility(View.GONE);
                }
                break;
            }
            // Status 2 never offers cancel. Other statuses match no case and leave the button and
            // tips untouched.
            case 2:
                this.cancelButton.setVisibility(View.GONE);
                tips.setText(Html.fromHtml(getString(R.string.hotel_reorder_tips)));
                break;
        }

    }

    /**
     * @brief 绑定单子列表
     *
     * @param tickets
     * @param clickLoad
     *            是否是点击更多
     */
    private void bindTicketListView(final List<String> tickets, boolean clickLoad) {
        LinearLayout rootView = (LinearLayout) getView().findViewById(R.id.meituan_ticket_layout);
        rootView.removeAllViews();
        // With clickLoad false and 5 tickets, rows 0 and 1 are rendered. At i = 2 a single "more"
        // row is added and the loop stops. With 2 or fewer tickets no "more" row appears.
        for (int i = 0; i < tickets.size(); i++) {
            String ticket = tickets.get(i);
            if (clickLoad || i < MAX_TICKET_NUM) {
                int position = i;
                View contentView = inflater.inflate(R.layout.layout_appoint_hotel_ticket_item, null);

                TextView index = (TextView) contentView.findViewById(R.id.ticket_serial_num);
                String serialText = buildIndexText(position).toString();
                index.setText(serialText);

                TextView text = (TextView) contentView.findViewById(R.id.meituan_ticket);
                StringBuilder textStr = buildCodeText(ticket);
                text.setText(textStr.toString());

                rootView.addView(contentView);
            } else {
                View contentView = inflater.inflate(R.layout.layout_booking_hotel_detail_room_more, null);
                TextView textViewMore = (TextView) contentView.findViewById(R.id.book_more);
                String c2lTipsFormat = getString(R.string.click2load_tickets);
                // The count shown is the total number of tickets, not the number still hidden.
                String c2lTips = String.format(c2lTipsFormat, tickets.size());
                textViewMore.setText(c2lTips);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinds the same list with clickLoad true, which clears the layout and
                        // renders every ticket with no "more" row.
                        bindTicketListView(tickets, true);
                    }
                });
                rootView.addView(contentView);
                break;
            }
        }
    }

    private StringBuilder buildIndexText(int position) {
        // 券显示个数从1，1- (n-1)
        position = position + 1;
        String showPosition = String.valueOf(position);
        if (position < 10) {
            // 显示成01~09
            showPosition = "0" + String.valueOf(position);
        }
        StringBuilder textStr = new StringBuilder();
        String dueTextLablel = getString(R.string.mt_coupon) + showPosition + "：";
        textStr.append(dueTextLablel);
        return textStr;
    }

    private StringBuilder buildCodeText(String ticket) {
        String separator = "  ";
        // A 12-character code keeps the two-space separator and a 13-character one gets a single
        // space. Both are passed to StringUtils.strFormat with 4.
        if (ticket.length() > 12) {
            separator = " ";
        }
        String showTicket = StringUtils.strFormat(ticket, separator, 4);
        StringBuilder textStr = new StringBuilder();
        textStr.append(showTicket);
        return textStr;
    }

    public void cancelAppointment(final AppointmentCancelRequest request) {
        // Runs on the application context. The callbacks check getActivity()
        // because the fragment may be detached by the time they run.
        new RoboAsyncTask<String>(getActivity().getApplicationContext()) {

            @Override
            public String call() throws Exception {
                // Runs off the UI thread and returns the raw reply string. A thrown exception goes
                // to onException instead of onSuccess.
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                // 提交请求的时候Activity可能已经dismiss了，此时不显示对话框。
                if (getActivity() != null) {
                    showProgressDialog(R.string.get_cancel_appointment_info);
                }
            }

            @Override
            protected void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                if (getActivity() == null) {
                    return;
                }

                // Only the exact reply "ok" counts as success. Any other string shows nothing and
                // leaves the screen as it is, while onFinally still hides the dialog.
                if (TextUtils.equals(result, "ok")) {
                    DialogUtils.showToastWithImg(getActivity(), getString(R.string.cancel_appointment_success),
                            R.drawable.success_white_with_circle, true);

                    // 退款完成后，跳转回订单详情页面。
                    Intent intent = new HotelUri.Builder("order/detail").appendId(order.getId()).toIntent();
                    // CLEAR_TOP removes any activities above an existing order detail screen in
                    // the task. The refresh extra asks that screen to reload.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("refresh", true); // 退款成功后，通知订单详情页进行刷新操作，以获取最新的订单信息。
                    startActivity(intent);
                    // Finishing after startActivity keeps this detail screen out of the back
                    // stack.
                    getActivity().finish();

                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                if (getActivity() == null) {
                    return;
                }
                // A network or parse failure only shows the failure toast, and the user can press
                // cancel again.
                DialogUtils.showToastWithImg(getActivity(), getString(R.string.cancel_appointment_failed),
                        R.drawable.failed_white_with_circle, true);

            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // 请求的时候Activity可能已经dismiss了，showProgressDialog不显示对话框则。
                // 因此，这里需要判断如果Activity没有dismiss，则去掉对话框。
                if (getActivity() != null) {
                    hideProgressDialog();
                }
            }
        }.execute();

    }

    /** 获得退款需要刷新的状态 */
    private void notifyOrderStatusChanged() {
        // Marks the paid, unused and unpaid order lists in requestStore so they reload on their
        // next display.
        String filters[] = {OrderFilter.PAID.getFilter(), OrderFilter.UNUSED.getFilter(), OrderFilter.UNPAID.getFilter()};
        for (String filter : filters) {
            requestStore.setOrderListRefreshFlag(filter, true);
        }
    }

    private void showCancelOrderDialog(String msg) {
        // Not cancelable, so back or an outside touch cannot dismiss it; the user must pick one of
        // the two buttons.
        AlertDialog cancelOrderDialog = new AlertDialog.Builder(getActivity()).setMessage(msg).setCancelable(false)
            .setPositiveButton(getString(R.string.i_wanner_cancel_appoint), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request is built from the appointment id as a string. AlertDialog
                    // dismisses itself after either button's listener runs.
                    AppointmentCancelRequest appointmentCancelRequest = new AppointmentCancelRequest(appointment
                        .getAptId().toString());
                    cancelAppointment(appointmentCancelRequest);
                }
            }).setNegativeButton(getString(R.string.i_regret_cancel_appoint), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
        // The button backgrounds are set in the show listener because getButton can reach the
        // dialog's buttons only once the dialog has been built for display.
        cancelOrderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                {
                    Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.list_row_selector);
                }
                {
                    Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn.setBackgroundResource(R.drawable.list_row_selector);
                }
            }
        });
        cancelOrderDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The two id checks are separate ifs, but a view matches at most one of them.
        if (v.getId() == R.id.cancel_button) {
            switch (appointment.getStatus()) {
                case 0:
                case 6:
                    // Pending (0, 6) and status 1 confirm with different messages. Status 2 does
                    // nothing here, and showButtonWithTips hides cancel for it anyway.
                    showCancelOrderDialog(getString(R.string.cancel_when_appointment_ing));
                    break;
                case 1:
                    showCancelOrderDialog(getString(R.string.cancel_when_appointment_success));
                    break;
                case 2:
                    break;
            }
        }

        if (v.getId() == R.id.remind_reappoint_button) {
            switch (appointment.getStatus()) {
                case 0:
                case 6:
                    // The reminder only shows a local toast; no request is sent from here.
                    ToastUtils.showTips(getActivity(), getString(R.string.success_reminder_merchant));
                    break;
                case 1:
                    break;
                case 2:
                    // For status 2 the button reads as re-book, and tapping it phones the hotel.
                    callForPhone();
                    break;
            }
        }
    }


    private void callForPhone() {
        // Uses the first branch's phone, and an empty or null phone does nothing.
        String phone = deal.getBranches().get(0).getPhone();
        if (!TextUtils.isEmpty(phone)) {
            PhoneHelper.call(getActivity(), phone);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The args are the saved state that initLoader was given, so they are null only on a first
        // start.
        if (args == null) {
            showProgressDialog(R.string.buy_and_reservation_load_data);
        }

        List<Request> requests = new ArrayList<Request>();

        // Only status 1 asks for coupon bind status, so for other statuses the ticket list is
        // never filled.
        if (appointment.getStatus() == 1) {
            CouponsBindStatusRequest bindStatusRequest = new CouponsBindStatusRequest(order.getId() + "", appointment.getAptId() + "",
                    getCouponIds(order.getCoupons()));
            requests.add(bindStatusRequest);
        }

        // The source id is a string parsed to long here.
        ReservationCancelRuleRequest cancelRuleRequest = new ReservationCancelRuleRequest(appointment.getHotelId(),
                appointment.getAptId(), Long.valueOf(appointment.getSourceId()));
        requests.add(cancelRuleRequest);

        ComboRequest comboRequest = new ComboRequest(requests);
        // The combo result comes back as one map that holds each request's response under that
        // request.
        RequestLoader<?> dealDetailLoader = new RequestLoader<>(getActivity(), comboRequest, Request.Origin.NET
                , getPageTrack());
        return dealDetailLoader;
    }

    @Override
    public void onLoadFinished(final Loader loader, Object data) {
        // Hidden unconditionally, even on a restart where onCreateLoader showed no dialog.
        hideProgressDialog();

        // On a loader exception the loop is skipped and cancelRule stays null. showButtonWithTips
        // then uses its null-rule handling, and the content still becomes visible.
        Exception exception = getException(loader);
        CancelRule cancelRule = null;

        if (exception == null) {
            Map<Request, Object> comboResult = (Map<Request, Object>) data;
            for (Map.Entry<Request, Object> entry : comboResult.entrySet()) {
                Request request = entry.getKey();
                Object response = entry.getValue();

                // The tips view is made visible only while iterating results. After an exception
                // or an empty map it keeps the visibility the layout gives it.
                getView().findViewById(R.id.tips).setVisibility(View.VISIBLE);
                if (request instanceof CouponsBindStatusRequest) {
                    // Each map value may be an Exception instead of a result. Checking per request
                    // keeps one failed request from discarding the other.
                    if (!(response instanceof Exception) && response != null) {
                        CouponsBindStatus couponsBindStatus = ((CouponsBindStatus) response);
                        if (!CollectionUtils.isEmpty(couponsBindStatus.getApt()) && couponsBindStatus.getApt().get(0) != null) {
                            // The first apt entry's retained coupons replace the field and are
                            // shown collapsed: at most two rows plus a "more" row.
                            tickets = couponsBindStatus.getApt().get(0).getRetainedCoupons();
                            bindTicketListView(tickets, false);
                        }
                    }
                }

                if (request instanceof ReservationCancelRuleRequest) {
                    if (!(response instanceof Exception)) {
                        if (response != null) {
                            cancelRule = (CancelRule) response;
                        }
                    }
                }
            }
        }

        // Runs after the loop, so the button and tips are set exactly once per load, whatever the
        // responses were.
        showButtonWithTips(cancelRule);
        getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
