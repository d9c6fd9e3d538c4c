/*
 * Builds and refreshes the account page: a logged-in or logged-out header, password and phone
 * rows, favorite and coupon counts, balance, and shortcut rows for order lists and vouchers.
 * onViewCreated wires the fixed rows and builds the shortcut rows from the two nested enums.
 * onResume calls bindView, which picks the layout for the current login state and, when logged in,
 * starts a favorites loader and two async tasks whose callbacks fill in counts, balance and phone
 * once the view still exists. Clicks send an analytics event and open the target. logout clears
 * local session data and cookies, then rebinds.
 */
package com.sankuai.hotel.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.common.account.sync.SankuaiAccount;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.ModifyPasswordActivity;
import com.sankuai.hotel.account.SetPasswordActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.bindphone.PhoneBindActivity;
import com.sankuai.hotel.common.asynctask.CodeOrdersAsyncTask;
import com.sankuai.hotel.common.asynctask.UserInfoAsyncTask;
import com.sankuai.hotel.common.net.HotelHttpClientWrapper;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.SharedPreferenceSettings;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.HotelUri.Builder;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.notification.pull.sensor.CouponExpiredUtils;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.groupon.favorite.AboutDealFavoriteRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.meituan.model.datarequest.order.OrderListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.Request.Origin;
import com.sankuai.model.hotel.dao.BookingOrder;
import com.sankuai.model.hotel.request.favorite.AboutHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;

public class MineFragment extends BaseRoboFragment implements OnClickListener {

    /**
     * Used for every launch made while logged out; onActivityResult does not compare it.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Static, so it outlives this fragment instance; once clearNotify sets it, fetchCoupon reports
     * zero expiring orders for the rest of the process.
     */
    private static boolean showed = false;
    @InjectView(R.id.coupon_count)
    private TextView mTextViewCouponsCount;
    private Dialog logoutDialog;
    @Inject
    private UserCenter userCenter;
    @Inject
    private HttpClient httpClient;

    /**
     * Set by onActivityResult when a result arrives while logged in, read by onCreateLoader to
     * force a network load, and reset by onLoadFinished.
     */
    private boolean isNeedRefresh;

    /**
     * Handles the shortcut rows; each row's tag is the enum key set in setUpOrderListView or
     * setUpOtherListView, and an unknown tag leaves action empty so no event is sent.
     */
    private OnClickListener onItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String key = (String) v.getTag();
            String category = getString(R.string.ct_mine);
            String action = "";
            Intent intent = null;
            if (OrderEnum.UNPAID.key.equals(key)) {
                action = getString(R.string.act_unpaid);
                intent = new Builder("order/list/unpaid").toIntent();
            } else if (OrderEnum.PAID.key.equals(key)) {
                action = getString(R.string.act_paid);
                // Opening the paid list counts as seeing the expiry notice, so the badge is hidden
                // now and stays hidden on later coupon fetches.
                clearNotify();
                updateToExpireCount(0);
                intent = new Builder("order/list/paid").toIntent();
            } else if (OrderEnum.REFUND.key.equals(key)) {
                action = getString(R.string.act_refund);
                intent = new Builder("order/list/refund").toIntent();
            } else if (OrderEnum.LOTTERY.key.equals(key)) {
                action = getString(R.string.act_lottery);
                intent = new Builder("order/list/lottery").toIntent();
            } else if (OtherEnum.VOUCHER.key.equals(key)) {
                action = getString(R.string.act_voucher);
                intent = new Builder("vouchers/list").toIntent();
            }

            if (!TextUtils.isEmpty(action)) {
                EasyTracker.getTracker().sendEvent(category, action, "", 1L);
            }
            // Same routing as onClick: logged-out launches go through startActivityForResult so
            // returning from them can trigger a refresh.
            if (userCenter.isLogin()) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    };
    /**
     * Loads hotel and deal favorite lists as one combined request; the returned map is not read,
     * and the displayed total is re-read through updateFavoriteCount.
     */
    private LoaderCallbacks<Map<Request, Object>> favoriteComboCallback = new LoaderCallbacks<Map<Request, Object>>() {

        public Loader<Map<Request, Object>> onCreateLoader(int id, Bundle args) {
            // Shows the spinner in place of the balance; updateBalance reverses this when user
            // info arrives.
            getView().findViewById(R.id.balance).setVisibility(View.GONE);
            getView().findViewById(R.id.balance_progress).setVisibility(View.VISIBLE);
            HotelFavoriteListRequest hotelFavoriteRequest = new HotelFavoriteListRequest();
            DealFavoriteListRequest dealFavoriteRequest = new DealFavoriteListRequest();
            List<Request> requests = new ArrayList<Request>();
            requests.add(hotelFavoriteRequest);
            requests.add(dealFavoriteRequest);
            ComboRequest comboRequest = new ComboRequest(requests);
            // Origin.NET after a login result, otherwise UNSPECIFIED so the loader chooses the
            // source.
            return new RequestLoader<Map<Request, Object>>(getActivity(), comboRequest, isNeedRefresh
                    ? Origin.NET : Origin.UNSPECIFIED, getPageTrack());
        }

        public void onLoadFinished(Loader<Map<Request, Object>> loader, Map<Request, Object> data) {
            // Cleared so later reloads do not keep forcing the network.
            isNeedRefresh = false;
            // The view can be gone if the load finishes after the fragment's view is destroyed.
            if (getView() != null) {
                updateFavoriteCount();
            }
        }

        public void onLoaderReset(Loader<Map<Request, Object>> loader) {
            loader.reset();
        }

    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These five rows are handled by onClick(View), unlike the shortcut rows built below.
        view.findViewById(R.id.layout_change_password).setOnClickListener(this);
        view.findViewById(R.id.layout_change_cellphone).setOnClickListener(this);
        view.findViewById(R.id.layout_favorites).setOnClickListener(this);
        view.findViewById(R.id.layout_coupons).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        setUpOrderListView();
        setUpOtherListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume picks up a login or logout that happened in another activity.
        bindView();
    }

    @SuppressLint("NewApi")
    private void bindView() {
        // Logged in starts three asynchronous loads; logged out only shows the favorite count
        // computed locally.
        boolean isLogin = userCenter.isLogin();
        if (isLogin) {
            bindLoginView();
            loadFavoriteCount();
            fetchCoupon(true);
            fetchUserInfo();
        } else {
            bindLogoutView();
            updateFavoriteCount();
        }
        // Asks the host activity to rebuild its options menu after the new state is applied.
        getSherlockActivity().invalidateOptionsMenu();

        if (isLogin) {
            getView().findViewById(R.id.coupon_count).setVisibility(View.VISIBLE);
            // The pay-success flag adds the expiry icon beside the coupon count; clicking the
            // coupons row clears it.
            if (SharedPreferenceSettings.getInstance(getActivity()).getPaySuccessNotifyFlag()) {
                ((TextView) getView().findViewById(R.id.coupon_count)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_notify_expire, 0);
            } else {
                ((TextView) getView().findViewById(R.id.coupon_count)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
            }
        } else {
            getView().findViewById(R.id.coupon_count).setVisibility(View.GONE);
        }
        // Disabled drawables give the logged-out look; the same is done for every shortcut row
        // below.
        getView().findViewById(R.id.coupon_image).setEnabled(isLogin);

        IcsLinearLayout orderListView = (IcsLinearLayout) getView().findViewById(R.id.order);
        int count = orderListView.getChildCount();
        // Rebuilds the shortcut rows if the container is empty.
        if (count == 0) {
            setUpOrderListView();
        }
        for (int i = 0; i < count; i++) {
            View view = orderListView.getChildAt(i);
            view.findViewById(R.id.icon).setEnabled(isLogin);
            view.findViewById(R.id.text).setEnabled(isLogin);
        }
        IcsLinearLayout otherListView = (IcsLinearLayout) getView().findViewById(R.id.other);
        int otherCount = otherListView.getChildCount();
        if (otherCount == 0) {
            setUpOtherListView();
        }
        for (int i = 0; i < otherCount; i++) {
            View view = otherListView.getChildAt(i);
            view.findViewById(R.id.icon).setEnabled(isLogin);
            view.findViewById(R.id.text).setEnabled(isLogin);
        }
    }

    private void bindLoginView() {
        getView().findViewById(R.id.header_login).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.header_logout).setVisibility(View.GONE);

        ((TextView) getView().findViewById(R.id.username)).setText(userCenter.getUser().getUsername());

        // App accounts can change their password; the two tips are exclusive by password state,
        // and accounts that are not app accounts see neither.
        boolean isAppUser = userCenter.isAppUser();
        boolean isNeedSetPassword = userCenter.getUser().isNeedSetPassword();
        getView().findViewById(R.id.layout_change_password).setEnabled(isAppUser);
        getView().findViewById(R.id.text_change_password).setEnabled(isAppUser);
        getView().findViewById(R.id.text_modify_tips).setVisibility(
                isAppUser && !isNeedSetPassword ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.set_password_tips).setVisibility(
                isAppUser && isNeedSetPassword ? View.VISIBLE : View.GONE);

        ((TextView) getView().findViewById(R.id.text_change_password)).setText(getChangePwdText());

        updateMobile();
    }

    /**
     * Fills the phone row with the number and a change label, or with the not-bound string and a
     * bind label when the mobile is null or empty.
     */
    private void updateMobile() {
        String mobile = userCenter.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            ((TextView) getView().findViewById(R.id.text_cellphone)).setText(mobile);
            ((TextView) getView().findViewById(R.id.text_bind_phone)).setText("更换");
        } else {
            ((TextView) getView().findViewById(R.id.text_cellphone)).setText(R.string.phone_not_bind);
            ((TextView) getView().findViewById(R.id.text_bind_phone)).setText("绑定");
        }
    }

    /**
     * Called after user info loads; undoes the spinner set in onCreateLoader and prefixes the
     * formatted balance with a currency sign.
     */
    private void updateBalance() {
        TextView balance = (TextView) getView().findViewById(R.id.balance);
        balance.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.balance_progress).setVisibility(View.GONE);
        balance.setText("￥" + StringUtils.getFormattedDoubleValue(userCenter.getUser().getValue()));
    }

    /**
     * Sums the hotel and deal counts, e.g. 3 hotels and 2 deals show "5"; also used when logged
     * out.
     */
    private void updateFavoriteCount() {
        int hotelCount = new AboutHotelFavoriteRequest().getCount();
        int dealCount = new AboutDealFavoriteRequest().getCount();
        ((TextView) getView().findViewById(R.id.favorite_count)).setText(String.valueOf(hotelCount + dealCount));
    }

    /**
     * App accounts get one of two labels depending on whether a password still has to be set;
     * otherwise an OAuth type equal to "tencent" gets the QQ label, and any other type, including
     * null, gets the Weibo label.
     */
    private String getChangePwdText() {
        String result;
        if (userCenter.isAppUser()) {
            result = userCenter.getUser().isNeedSetPassword() ? "当前帐户未设置密码" : "账户密码";
        } else {
            String oauthLoginType = userCenter.getOauthLoginType();
            if (TextUtils.equals("tencent", oauthLoginType)) {
                result = "使用QQ帐号登录";
            } else {
                result = "使用新浪微博登录";
            }
        }
        return result;
    }

    /**
     * Hides both password tips, swaps the headers and clears the expiry badge; the favorite count
     * is refreshed by bindView.
     */
    private void bindLogoutView() {

        getView().findViewById(R.id.set_password_tips).setVisibility(View.GONE);
        getView().findViewById(R.id.text_modify_tips).setVisibility(View.GONE);

        getView().findViewById(R.id.header_login).setVisibility(View.GONE);
        getView().findViewById(R.id.header_logout).setVisibility(View.VISIBLE);

        updateToExpireCount(0);

    }

    /**
     * Adds one row per OrderEnum in declaration order, so each child index equals the constant's
     * ordinal; updateToExpireCount finds the paid row by its position, 1.
     */
    private void setUpOrderListView() {
        IcsLinearLayout container = (IcsLinearLayout) getView().findViewById(R.id.order);
        for (OrderEnum value : OrderEnum.values()) {
            // Inflated without a parent, then attached with addView below.
            View view = inflater.inflate(R.layout.layout_mine_order_item, null);
            view.setTag(value.key);
            ((TextView) view.findViewById(R.id.text)).setText(value.value);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(value.icon);
            container.addView(view);
            view.setOnClickListener(onItemClickListener);
        }
    }

    /**
     * Same row layout and tag scheme as setUpOrderListView, one row per OtherEnum constant.
     */
    private void setUpOtherListView() {
        IcsLinearLayout container = (IcsLinearLayout) getView().findViewById(R.id.other);
        for (OtherEnum value : OtherEnum.values()) {
            View view = inflater.inflate(R.layout.layout_mine_order_item, null);
            view.setTag(value.key);
            ((TextView) view.findViewById(R.id.text)).setText(value.value);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(value.icon);
            container.addView(view);
            view.setOnClickListener(onItemClickListener);
        }
    }

    /**
     * Handles the fixed rows; the password row sets no action, so no analytics event is sent for
     * it, and an unmatched id leaves intent null so nothing is started.
     */
    public void onClick(View v) {
        Intent intent = null;

        int id = v.getId();
        String category = getString(R.string.ct_mine);
        String action = "";

        switch (id) {
        case R.id.btn_login:
            action = getString(R.string.act_login);
            intent = new Intent(getActivity(), LoginActivity.class);
            break;
        case R.id.layout_change_cellphone:
            action = "绑定手机号";
            intent = new Intent(getActivity(), PhoneBindActivity.class);
            // Passes the current number, or an empty string when none is bound.
            intent.putExtra("phone", TextUtils.isEmpty(userCenter.getMobile()) ? "" : userCenter.getMobile());
            break;
        case R.id.layout_change_password:
            // Accounts without a password go to the set screen; the rest go to the modify screen.
            if (userCenter.getUser().isNeedSetPassword()) {
                intent = new Intent(getActivity(), SetPasswordActivity.class);
            } else {
                intent = new Intent(getActivity(), ModifyPasswordActivity.class);
            }
            break;
        case R.id.layout_favorites:
            action = getString(R.string.act_favorite);
            intent = new Builder("favorite/list").toIntent();
            break;
        case R.id.layout_coupons:
            action = getString(R.string.act_coupons);
            intent = new Builder("order/list/coupons").toIntent();
            // Cleared here so the next bindView or coupon fetch drops the expiry icon.
            SharedPreferenceSettings.getInstance(getActivity()).setPaySuccessNotifyFlag(false);
            break;
        default:
            break;
        }

        if (!TextUtils.isEmpty(action)) {
            EasyTracker.getTracker().sendEvent(category, action, "", 1L);
        }

        if (intent != null) {
            if (userCenter.isLogin()) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * 加载收藏数
     */
    private void loadFavoriteCount() {

        if (userCenter.isLogin()) {
            // restartLoader with id 0 replaces any earlier load, so each resume while logged in
            // reloads favorites.
            getLoaderManager().restartLoader(0, null, favoriteComboCallback);
        }
    }

    private void clearNotify() {
        showed = true;
    }

    private void fetchCoupon(boolean tag) {
        CodeOrdersAsyncTask task = new CodeOrdersAsyncTask(getActivity().getApplicationContext()) {

            @Override
            protected void onOrderGot(List<Order> groupOrders, List<BookingOrder> bookingOrders) {
                super.onOrderGot(groupOrders, bookingOrders);
                // Both lists are needed for the count, and the view may be gone when the task
                // finishes.
                if (groupOrders == null || bookingOrders == null || MineFragment.this.getView() == null) {
                    return;
                }
                ((TextView) MineFragment.this.getView().findViewById(R.id.coupon_count)).setText(String.valueOf(getCouponCount(
                        groupOrders, bookingOrders)));
                // 根据标志显示提示信息
                if (SharedPreferenceSettings.getInstance(MineFragment.this.getActivity()).getPaySuccessNotifyFlag()) {
                    ((TextView) MineFragment.this.getView().findViewById(R.id.coupon_count)).setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.ic_notify_expire, 0);
                } else {
                    ((TextView) MineFragment.this.getView().findViewById(R.id.coupon_count)).setCompoundDrawablesWithIntrinsicBounds(0,
                            0, 0, 0);
                }
                // Stays 0 once the notice has been seen; otherwise only group orders are checked
                // for expiry.
                int count = 0;
                if (!showed) {
                    count = CouponExpiredUtils.getToExpireOrderCount(groupOrders);
                }
                updateToExpireCount(count);
            }

        };
        task.execute();
    }

    /**
     * 0 hides the badge and a positive count shows it, e.g. 2 gives a label ending in " 2"; a
     * negative count leaves the badge as it is.
     */
    private void updateToExpireCount(int count) {
        IcsLinearLayout orderListView = (IcsLinearLayout) getView().findViewById(R.id.order);
        // Assumes the order container already holds the paid row at child index 1.
        TextView textView = (TextView) (orderListView.getChildAt(OrderEnum.PAID.position).findViewById(R.id.count));
        if (count == 0) {
            textView.setVisibility(View.GONE);
        } else if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("即将过期 " + String.valueOf(count));
        }
    }

    private void fetchUserInfo() {
        new UserInfoAsyncTask(getActivity()) {
            @Override
            protected void onSuccess(User status) throws Exception {
                super.onSuccess(status);
                // The task can finish after the view is destroyed, so the view is checked before
                // updating.
                if (getView() != null) {
                    updateBalance();
                    updateMobile();
                }
            }

            @Override
            protected void onException(Exception exception) {
                super.onException(exception);
                // Hands the failure to UserLockedExceptionUtil along with the host activity.
                UserLockedExceptionUtil.handleException(exception, MineFragment.this.getActivity());
            }
        }.execute();
    }

    public void showLogoutDialog() {
        // Confirming runs logout and then dismisses; the cancel button gets a null listener.
        logoutDialog = DialogUtils.showDialogWithButton(getActivity(), "确定要退出登录?", "", 0, "确定", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
                DialogUtils.dismiss(logoutDialog);
            }
        }, null);
    }

    public void logout() {
        // Clears cached orders before ending the session, then syncs the logout and drops cookies
        // before bindView redraws the logged-out layout.
        new OrderListRequest(null).clear();
        userCenter.logout();
        SankuaiAccount.getInstance(getActivity().getApplicationContext()).syncLogout();
        clearCookie();
        bindView();
    }

    private void clearCookie() {
        // CookieSyncManager must be created before CookieManager is used on older Android
        // releases.
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Unwraps the app's wrapper to reach the real client, because only an AbstractHttpClient
        // exposes a cookie store.
        HttpClient httpClient = RoboGuice.getInjector(getActivity()).getInstance(HttpClient.class);
        if (httpClient instanceof HotelHttpClientWrapper) {
            httpClient = ((HotelHttpClientWrapper) httpClient).getRealHttpClient();
        }
        if (httpClient != null && httpClient instanceof AbstractHttpClient) {
            CookieStore cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
            if (cookieStore != null) {
                cookieStore.clear();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starts from the host activity, so the result goes to the activity first rather than
        // straight to this fragment.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result while logged in flags the next favorites load to use the network, whatever
        // the request code.
        if (userCenter.isLogin()) {
            isNeedRefresh = true;
        }
    }

    /**
     * key matches the row tag, value is the label, icon the drawable, and position the row's child
     * index in the order container.
     */
    static enum OrderEnum {
        UNPAID("unpaid", "待付款订单", R.drawable.ic_mine_order_unpaid, 0), PAID("paid", "已付款订单",
                R.drawable.ic_mine_order_paid, 1), REFUND("refund", "退款订单", R.drawable.ic_mine_order_refund, 2), LOTTERY(
                "lottery", "抽奖单", R.drawable.ic_mine_lottery, 3);
        private String key;
        private String value;
        private int icon;
        private int position;

        OrderEnum(String key, String value, int icon, int position) {
            this.key = key;
            this.value = value;
            this.icon = icon;
            this.position = position;
        }
    }

    /**
     * key and tag matching work as in OrderEnum; these rows go in the other container.
     */
    static enum OtherEnum {
        VOUCHER("voucher", "抵用券", R.drawable.ic_mine_voucher);
        private String key;
        private String value;
        private int icon;

        OtherEnum(String key, String value, int icon) {
            this.key = key;
            this.value = value;
            this.icon = icon;
        }
    }

}
