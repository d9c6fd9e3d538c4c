/*
 * Runs the purchase screen for a deal. Once authorization succeeds, one batched RPC fetches the
 * buy info and the user's bound phone, and the result decides which purchase fragment to show.
 * When the intent asks for a reservation and carries a positive POI id, a second loader first
 * fetches room availability, cancel rules and any unpaid reservation. Any failure in that second
 * stage falls back to the plain fragment. Intent extras are stored in fields in onCreate before
 * authorization() is called, and both loaders and the fragment arguments read those fields.
 */
package com.sankuai.hotel.buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.reservation.CachedReservationInfo;
import com.sankuai.hotel.reservation.RoomCalendar;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.ReservationCancelRuleRequest;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfo;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfoRequest;
import com.sankuai.meituan.model.datarequest.reservation.UnPaidReservationInfoRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.model.rpc.RpcListRequest;
import com.sankuai.model.rpc.RpcRequest;
import com.sankuai.model.userlocked.UserLockedErrorException;
import com.sankuai.pay.model.bean.BuyInfo;
import com.sankuai.pay.model.bean.LastOrder;
import com.sankuai.pay.model.bean.UserBindPhoneResult;
import com.sankuai.pay.model.request.BuyInfoRequest;
import com.sankuai.pay.model.request.GetUserBindPhoneRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyActivity extends AccountAuthenticatorActivity implements LoaderManager.LoaderCallbacks<Map<RpcRequest, BaseRpcResult>> {

    /**
     * Purchase origins, each paired with the string that getValue returns.
     */
    public enum BuyOrigin {
        HOTEL("hotel"),
        DEAL("deal"),
        DEALINFO("deal_info"),
        ORDERLIST("order_list"),
        ORDER("order_detail");

        String value;

        BuyOrigin(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Extra keys read from the launching intent in onCreate; several are written again into the
     * reservation fragment's arguments.
     */
    public static final String ARG_APPOINTMENT = "appointment";
    public static final String ARG_CANCEL_RULE = "cancel_rule";
    public static final String ARG_CHECK_IN_DATE = "checkInDate";
    public static final String ARG_CHECK_OUT_DATE = "checkOutDate";
    public static final String ARG_NEED_RESERVATION = "needReservation";
    public static final String ARG_ORIGIN = "origin";
    public static final String ARG_POI_ID = "poi_id";
    public static final String ARG_ROOM_CALENDAR = "room_calendar";
    public static final String DEAL_ID = "deal_id";

    /**
     * Keys used only in the bundle handed from the first loader's result to the room info loader.
     */
    private static final String ARG_BINDPHONE = "bindPhone";
    private static final String ARG_BUYINFO = "buyInfo";

    /**
     * Ids that keep the two loaders apart in the support LoaderManager.
     */
    private static final int LOADER_GET_BUYINFO = 0;
    private static final int LOADER_GET_ROOMINFO = 1;
    private long checkInDate;
    private long checkOutDate;
    /**
     * Extras of the starting intent, put onto the login intent so the login flow carries the same
     * deal and reservation data.
     */
    private Bundle cloneBundle;
    private long dealId;
    private boolean needReservation;
    /**
     * Overwritten in onCreate, where it becomes null if the intent has no origin extra.
     */
    private String origin = "unknown";
    /**
     * -1 means no POI, and the reservation path needs a value above zero.
     */
    private long poiId = -1;
    private Dialog progressDialog;
    @Inject
    private CachedReservationInfo reservationInfo;

    /**
     * Second-stage loader callbacks. buyInfo and bindPhone are captured from the args in
     * onCreateLoader so that onLoadFinished can still build a fragment when the room requests
     * fail.
     */
    private LoaderManager.LoaderCallbacks<Map<Request, Object>> roomInfoLoader =
            new LoaderManager.LoaderCallbacks<Map<Request, Object>>() {

                private String bindPhone;
                private BuyInfo buyInfo;

                @Override
                public Loader<Map<Request, Object>> onCreateLoader(int id, Bundle args)
                {
                    // Without args or buy info no loader is created, and the method returns null.
                    if (args == null)
                    {
                        return null;
                    }
                    buyInfo = (BuyInfo) args.getSerializable(ARG_BUYINFO);
                    bindPhone = args.getString(ARG_BINDPHONE);
                    if (buyInfo == null)
                    {
                        return null;
                    }
                    long today = DateTimeUtils.getToday().getTimeInMillis();
                    List<Request> requests = new ArrayList<>();
                    // room info for the next 29 days
                    RoomInfoRequest roomInfoRequest = new RoomInfoRequest(poiId, dealId, today,
                            today + 2505600000L);
                    ReservationCancelRuleRequest cancelRuleRequest = new ReservationCancelRuleRequest(poiId,
                            -1L, dealId);
                    requests.add(roomInfoRequest);
                    requests.add(cancelRuleRequest);

                    // The unpaid reservation is fetched only when the buy info carries an earlier
                    // order, so appointment stays null otherwise.
                    if (buyInfo.getOrder() != null)
                    {
                        UnPaidReservationInfoRequest unPaidReservationInfoRequest = new UnPaidReservationInfoRequest(
                                buyInfo.getOrder().getOrderId());
                        requests.add(unPaidReservationInfoRequest);
                    }

                    // The combined request runs on the loader's background thread against the
                    // network and returns a map keyed by each request object; a value can be an
                    // Exception, which onRoomInfoLoadSuccess screens out.
                    final ComboRequest comboRequest = new ComboRequest(requests);
                    return new AbstractModelLoader<Map<Request, Object>>(getApplicationContext()) {

                        @Override
                        protected Map<Request, Object> doLoadData() throws IOException
                        {
                            return comboRequest.execute(Request.Origin.NET);
                        }
                    };
                }

                @Override
                public void onLoaderReset(Loader<Map<Request, Object>> loader) {}

                @Override
                public void onLoadFinished(Loader<Map<Request, Object>> loader, Map<Request, Object> data) {
                    // An exception or null data still lets the user buy: the two-argument
                    // setUpFragment shows the lottery or coupon fragment without a calendar.
                    Exception ex = getException(loader);
                    if (ex != null || data == null) {
                        setUpFragment(buyInfo, bindPhone);
                        return;
                    }
                    onRoomInfoLoadSuccess(data, buyInfo, bindPhone);
                }
            };


    @Override
    public void authorizationSuc()
    {
        // Starts the buy-info loader with no args; if a loader with this id already exists,
        // LoaderManager reuses it instead of creating a new one.
        getSupportLoaderManager().initLoader(LOADER_GET_BUYINFO, null, this);
    }

    @Override
    public Loader<Map<RpcRequest, BaseRpcResult>> onCreateLoader(int id, Bundle args)
    {
        // The progress dialog appears whenever this loader is created and is dismissed first thing
        // in onLoadFinished.
        progressDialog = DialogUtils.getProgressDialog(this, getString(R.string.buy_info_loading),
                true, null);
        DialogUtils.show(progressDialog);
        BuyInfoRequest buyInfoRequest = new BuyInfoRequest(String.valueOf(dealId));
        GetUserBindPhoneRequest bindPhoneRequest = new GetUserBindPhoneRequest();
        List<RpcRequest> requests = new ArrayList<RpcRequest>();
        requests.add(buyInfoRequest);
        requests.add(bindPhoneRequest);
        final RpcListRequest rpcListRequest = new RpcListRequest(requests);

        return new AbstractModelLoader<Map<RpcRequest, BaseRpcResult>>(this.getApplicationContext()) {
            @Override
            protected Map<RpcRequest, BaseRpcResult> doLoadData() throws IOException {
                // The raw Map cast lets the list request's result be returned as the loader's
                // typed map.
                return (Map) rpcListRequest.execute();
            }
        };
    }

    @Override
    public Intent createLoginIntent()
    {
        Intent intent = super.createLoginIntent();
        intent.putExtras(cloneBundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        cloneBundle = getIntent().getExtras();

        // The injected reservation cache is cleared each time the screen is created, before any
        // loading starts.
        reservationInfo.setResult(null);
        // Missing ids and dates default to -1 and the reservation flag to false.
        dealId = getIntent().getLongExtra(DEAL_ID, -1);
        origin = getIntent().getStringExtra(ARG_ORIGIN);
        poiId = getIntent().getLongExtra(ARG_POI_ID, -1);
        needReservation = getIntent().getBooleanExtra(ARG_NEED_RESERVATION, false);
        checkInDate = getIntent().getLongExtra(ARG_CHECK_IN_DATE, -1);
        checkOutDate = getIntent().getLongExtra(ARG_CHECK_OUT_DATE, -1);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_buy);
        authorization();
    }

    @Override
    protected void onLoginResult(int resultCode, Intent data)
    {
        super.onLoginResult(resultCode, data);
        // Any login result other than OK closes the purchase screen.
        if (resultCode != RESULT_OK)
            finish();
    }

    @Override
    public void onLoaderReset(Loader<Map<RpcRequest, BaseRpcResult>> loader)
    {
    }

    @Override
    public void onLoadFinished(Loader<Map<RpcRequest, BaseRpcResult>> loader, Map<RpcRequest, BaseRpcResult> data)
    {
        DialogUtils.dismiss(progressDialog);
        // A locked-user exception goes to its own handler; any other error is shown in a dialog,
        // using the no-data string when ExceptionUtil finds no message.
        Exception ex = getException(loader);
        if (ex != null)
        {
            if (ex instanceof UserLockedErrorException)
            {
                UserLockedExceptionUtil.handleException(ex, this); // 处理异常
            } else
            {
                String msg = ExceptionUtil.getExceptionMessage(ex, this,
                        getString(R.string.meituan_error_nodata)); // 错误信息
                DialogUtils.showDialogWithButton(this, "错误", msg, 0);
            }
            return;
        }
        if (data != null)
        {
            onComboDataValid(data);
        } else
        {
            DialogUtils.showDialogWithButton(this, "错误", getString(R.string.data_error), 0);
        }
    }

    /**
     * Walks the batched results. The first non-OK response stops the walk and its error message is
     * used, and a null buy-info response also counts as an error. On error the failure is logged
     * and shown; with buy info, the order event is logged and either the room loader starts or the
     * fragment is built directly.
     */
    private void onComboDataValid(Map<RpcRequest, BaseRpcResult> validData) {
        String errMsg = "";
        BuyInfo buyInfo = null;
        String bindPhone = "";
        for (Map.Entry<RpcRequest, BaseRpcResult> entry : validData.entrySet()) {
            RpcRequest request = entry.getKey();
            BaseRpcResult response = entry.getValue();
            // Because this test runs before the request type is checked, a non-OK response from
            // either request aborts the walk, including the bind-phone one.
            if (response != null && !response.isOk()) {
                errMsg = response.getErrorMsg();
                break;
            } else if (request instanceof BuyInfoRequest) {
                if (response == null) {
                    errMsg = "购买信息获取失败";
                    break;
                } else {
                    buyInfo = (BuyInfo) response;
                }
            } else if (request instanceof GetUserBindPhoneRequest) {
                // A missing phone result leaves bindPhone as the empty string.
                if (response != null && response.isOk()) {
                    UserBindPhoneResult result = (UserBindPhoneResult) response;
                    bindPhone = result.getMobile();
                }
            }
        }
        if (!TextUtils.isEmpty(errMsg)) {
            analyzeOrderCreateError();
            DialogUtils.showDialogWithButton(this, "错误", errMsg, 0);
        } else if (buyInfo != null) {
            analyzeOrderCreated(buyInfo.getOrder());

            // Example: needReservation is true but the intent had no POI id, so poiId is -1 and
            // the plain fragment is shown without room data.
            if (needReservation && poiId > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ARG_BUYINFO, buyInfo);
                bundle.putString(ARG_BINDPHONE, bindPhone);
                // Restarted so that onCreateLoader always reads this bundle into the callback.
                getSupportLoaderManager().restartLoader(LOADER_GET_ROOMINFO,
                        bundle, roomInfoLoader);
            } else {
                setUpFragment(buyInfo, bindPhone);
            }
        }
    }

    private void setUpFragment(BuyInfo buyInfo, String bindPhone) {
        setUpFragment(buyInfo, bindPhone, null, null, null);
    }

    /**
     * Checks the lottery first, whether or not a calendar was loaded. A chance of 0 gives
     * LotteryBuyFragment with args; any other chance gives a result fragment built from the deal
     * title and lottery list, so args are not passed to it. Next, a calendar selects the
     * reservation fragment, and in every other case the coupon fragment is used. The chosen
     * fragment replaces R.id.content.
     */
    private void setUpFragment(BuyInfo buyInfo, String bindPhone,
                               RoomCalendar calendar, Appointment appointment, CancelRule cancelRule) {
        Bundle args = new Bundle();
        // The fragments receive the buy info as a JSON string, unlike the Serializable form passed
        // between the two loaders.
        args.putString("buyInfo", gson.toJson(buyInfo));
        args.putLong("dealId", dealId);
        args.putString("phone", bindPhone);
        Fragment fragment = null;
        if (buyInfo.getLottery() != null) {
            if (buyInfo.getLottery().getChance() == 0) {
                fragment = new LotteryBuyFragment();
                fragment.setArguments(args);
            } else {
                fragment = LotteryResultFragment.newInstance(1,
                        buyInfo.getDeal().getTitle(), buyInfo.getLottery().getLotteryInfoList());
            }
        } else if (calendar != null) {
            fragment = new ReservationBuyFragment();
            args.putSerializable(ARG_ROOM_CALENDAR, calendar);
            args.putSerializable(ARG_APPOINTMENT, appointment);
            args.putSerializable(ARG_CANCEL_RULE, cancelRule);
            args.putLong(ARG_POI_ID, poiId);
            // The deal id ends up under both the "dealId" key and the DEAL_ID key.
            args.putLong(DEAL_ID, dealId);
            args.putLong(ARG_CHECK_IN_DATE, checkInDate);
            args.putLong(ARG_CHECK_OUT_DATE, checkOutDate);
            fragment.setArguments(args);
        } else {
            fragment = new CouponBuyFragment();
            fragment.setArguments(args);
        }
        replaceFragment(R.id.content, fragment);
    }

    /**
     * Logs the "order" event only when the buy info has an order, recording deal id, order id and
     * origin.
     */
    private void analyzeOrderCreated(LastOrder order) {
        if (order != null) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("deal", dealId);
            values.put("order", order.getOrderId());
            values.put("from", origin);
            MtAnalyzer.getInstance().logEvent("order", values);
        }
    }

    /**
     * Device, version and deal keys are serialized to one JSON string and sent as the single
     * "info" value of the error event.
     */
    private void analyzeOrderCreateError() {
        Map<String, String> keys = new HashMap<String, String>();
        keys.put("dealid", String.valueOf(dealId));
        keys.put("deviceid", AppConfig.sDeviceId);
        keys.put("os", "android");
        keys.put("version", String.valueOf(AppConfig.sVersionCode));
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("info", gson.toJson(keys));
        MtAnalyzer.getInstance().logEvent("buyinfoerr", values);
    }

    /**
     * Each result is used only when it is non-null and not an Exception. A calendar is built from
     * the room list, and if there is no room info or the conversion gives null, the plain fragment
     * is shown instead. Appointment and cancel rule may still be null when the reservation
     * fragment is built.
     */
    private void onRoomInfoLoadSuccess(Map<Request, Object> resultMap, BuyInfo buyInfo, String bindPhone) {
        RoomInfo roomInfo = null;
        Appointment appointment = null;
        CancelRule cancelRule = null;
        for (Map.Entry<Request, Object> entry : resultMap.entrySet()) {
            Request key = entry.getKey();
            Object value = entry.getValue();
            if (key instanceof RoomInfoRequest) {
                if (value != null && !(value instanceof Exception)) {
                    roomInfo = (RoomInfo) value;
                }
            } else if (key instanceof UnPaidReservationInfoRequest) {
                if (value != null && !(value instanceof Exception)) {
                    appointment = (Appointment) value;
                }
            } else if (key instanceof ReservationCancelRuleRequest) {
                if (value != null && !(value instanceof Exception)) {
                    cancelRule = (CancelRule) value;
                }
            }
        }
        RoomCalendar calendar = null;
        if (roomInfo != null) {
            calendar = RoomCalendar.convertRoom2Calendar(roomInfo.getRooms());
        }
        if (calendar != null) {
            setUpFragment(buyInfo, bindPhone, calendar, appointment, cancelRule);
        } else {
            setUpFragment(buyInfo, bindPhone);
        }
    }

}
