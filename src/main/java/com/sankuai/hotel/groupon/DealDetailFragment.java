/*
 * Shows one deal: it can render at once from a deal passed as JSON in the arguments, and it always
 * starts a loader that fetches the deal by id and rebinds the views when data arrives. bindViews
 * is the hub: it fills prices, buy buttons, countdown, refund labels, rating, menu and terms, then
 * calls bindMerchant, which hosts the branch and room-status child fragments. A floating buy bar,
 * added in onCreateView, is shown by the scroll listener once the album scrolls away, and its buy
 * button shares onClick with the inline one. bindViews and onResume start the countdown timer, and
 * onPause cancels it. Favorite add and remove run as background tasks gated by the enable flag.
 */
package com.sankuai.hotel.groupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseDetailFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.comments.CommentListActivity;
import com.sankuai.hotel.common.asynctask.FavoriteDealAddAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteDealDeleteAsyncTask;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.RefundLabelUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.MenuTableView;
import com.sankuai.hotel.common.views.PointsLoopView;
import com.sankuai.hotel.common.views.PullToRefreshScrollView;
import com.sankuai.hotel.common.views.TermsView;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.merchant.BranchFragment;
import com.sankuai.hotel.reservation.RoomStatusFragment;
import com.sankuai.hotel.share.ShareBeanUtil;
import com.sankuai.hotel.share.ShareDialogFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.groupon.DealDetailRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.AboutDealFavoriteRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.AddDealFavoriteRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DelDealFavoriteRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import roboguice.util.RoboAsyncTask;

/**
 * Screen state lives in mDeal, which each successful load replaces wholesale; the bind methods all
 * read it, so they only run once mDeal is set.
 */
@SuppressLint("NewApi")
public class DealDetailFragment extends BaseDetailFragment<Deal> implements
        View.OnClickListener {

    /**
     * Id given to the inflated floating buy bar so bindViews and the scroll listener can find it
     * with findViewById; that lookup returns the first match, so the value must not clash with ids
     * inside the content layout.
     */
    private static final int HEADER_ID = 1048833;
    /**
     * Cap for the countdown text: once the days index exceeds 14, the timer shows a fixed text
     * built with this number instead of days, hours and minutes.
     */
    private static final int MAX_LEFT_DAY = 15;

    private long mHotelId;
    private long mDealId;
    private Deal mDeal;
    private TextView mTextViewPrice;
    private TextView mTextViewValue;
    private Button mButtonBuy;
    private TextView mTextViewBranchName;
    private TextView mTextViewTitle;
    private TextView mTextViewBought;
    private TextView TextViewTime;
    private TextView mTextViewServenRefund;
    private TextView mTextViewExpiredRefund;
    private TextView mTextViewDetail;
    private View mLayoutComment;
    private View mLayoutCommentInfo;
    private TextView mTextViewCommentQuantity;
    private TextView mTextViewCommentScore;
    private RatingBar mRatingbarCommentRating;
    private View mLayoutAlbum;
    private LinearLayout mLayoutDealDetailInfo;
    private LinearLayout mLayoutMenu;
    private MenuTableView mMenuTableViewInfo;
    private View mLayoutTips;
    private TermsView mTermsViewInfo;
    private PointsLoopView mPointsLoopViewTips;
    private TextView mTextViewRoomStatus;
    /**
     * Records whether the floating bar is shown, so the scroll listener calls setVisibility only
     * when the state flips.
     */
    private boolean viewBuyBarVisible = false;
    /**
     * At most one timer is kept: bindViews cancels the previous one before creating a new one, and
     * onResume and onPause start and cancel this instance.
     */
    private DealCountDownTimer mDealCountDownTimer;

    private TextView textViewVoice;
    /**
     * When true, bindViews hides the branch name line.
     */
    private boolean fromHotelDetail;

    /**
     * False while a favorite add or delete task is running; collect() ignores taps until onFinally
     * sets it back.
     */
    private boolean enable = true;

    /**
     * Overwritten on each tick with the deal end converted from seconds to milliseconds.
     */
    long mEndAt = System.currentTimeMillis();
    /**
     * Copy of the deal status taken on each tick; 0 is the only value that lets the countdown text
     * show.
     */
    int mStatus = 0;

    /**
     * Kept so the favorite tasks can swap its icon after a successful request.
     */
    private MenuItem favoriteItem;
    /**
     * Kept so onLoadFinished can reveal it; it starts hidden when no deal was passed in.
     */
    private MenuItem shareItem;
    /**
     * Tag copied onto mDeal in onCreate and again after each load, because a loaded Deal replaces
     * the object that carried it.
     */
    protected String stid;

    /**
     * -1 when the argument was absent; forwarded unchanged to the buy screen for reservation
     * deals.
     */
    private long checkInDate;

    private long checkOutDate;

    @Inject
    private CityStore mCityStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // deal_id is read first but is overridden below when a serialized deal is present, so
            // the parsed object's id wins.
            mDealId = bundle.getLong("deal_id");
            mHotelId = bundle.getLong("hotel_id");
            checkInDate = bundle.getLong("check_in_date", -1L);
            checkOutDate = bundle.getLong("check_out_date", -1L);

            // A deal passed as JSON lets onViewCreated render straight away instead of waiting for
            // the loader.
            String dealStr = bundle.getString("deal");
            if (!TextUtils.isEmpty(dealStr)) {
                mDeal = gson.fromJson(dealStr, Deal.class);
                mDealId = mDeal.getId();
            }
            fromHotelDetail = bundle.getBoolean("from_hotel_detail", false);
            stid = bundle.getString("stid");
            if (mDeal != null && stid != null) {
                mDeal.setStid(stid);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast requires the base view to be a ViewGroup; the buy bar is appended to it as its
        // last child.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final View header = inflater.inflate(R.layout.layout_deal_buy_bar,
                (ViewGroup) view, false);
        // Inflated without attaching, so the id and visibility are set before addView; it stays
        // hidden until the scroll listener reveals it.
        header.setId(HEADER_ID);
        header.setVisibility(View.GONE);
        // This button shares R.id.buy with the inline button, so onClick handles both in the same
        // case.
        header.findViewById(R.id.buy).setOnClickListener(this);
        ((ViewGroup) view).addView(header);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a deal from the arguments, the content shows at once; otherwise it stays hidden
        // until onLoadFinished calls setContentShown(true).
        if (mDeal != null) {
            setContentShown(true);
            bindAlbum();
            bindViews();

        } else {
            setContentShown(false);
        }
        // The loader starts in both cases, so a pre-supplied deal is later replaced by the fetched
        // one; the flag here is false, whereas refresh() passes true.
        Bundle args = new Bundle();
        args.putBoolean("refresh", false);
        getLoaderManager().initLoader(0, args, this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Share is hidden until a deal exists, because the share bean is built from mDeal.
        shareItem = menu.add(R.string.menu_share);
        shareItem.setVisible(mDeal != null).setIcon(R.drawable.ic_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        favoriteItem = menu.add(R.string.menu_collect);
        // The favorite state is queried every time the menu is built, and it picks the on or off
        // icon.
        if (isCollected()) {
            favoriteItem.setIcon(R.drawable.ic_favorite_on).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            favoriteItem.setIcon(R.drawable.ic_favorite_off).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text, not by item id, so these strings must equal the ones
        // passed to menu.add.
        if (item.getTitle().equals(getString(R.string.menu_collect))) {
            collect();

        } else if (item.getTitle().equals(getString(R.string.menu_share))) {
            ShareDialogFragment.newInstance(ShareBeanUtil.createShareBean(mDeal))
                    .show(getChildFragmentManager(), "share");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // CountDownTimer.start restarts from the full duration; onTick recomputes from the deal
        // end anyway, so the displayed time stays correct after resuming.
        if (mDealCountDownTimer != null) {
            mDealCountDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled so no ticks update views while the fragment is paused.
        if (mDealCountDownTimer != null) {
            mDealCountDownTimer.cancel();
        }
    }

    /**
     * Category "20" gates both the amenity strip and the rating block.
     */
    private boolean isHotel() {
        return TextUtils.equals("20", mDeal.getCate());
    }

    /**
     * Each amenity view is enabled or disabled from the converted bean, so its look shows whether
     * the deal offers that amenity; other categories skip the conversion and hide the whole strip.
     */
    private void bindSupportView() {
        if (isHotel()) {
            DealBean bean = dealBeanCtl.convertDealBean(mDeal, null);
            getView().findViewById(R.id.support_wifi).setEnabled(
                    bean.isHasWifi());
            getView().findViewById(R.id.support_breakfast).setEnabled(
                    bean.isHasBreakFast());
            ((TextView) getView().findViewById(R.id.support_breakfast))
                    .setText(bean.getBreakfastName());
            getView().findViewById(R.id.support_www).setEnabled(
                    bean.isHasWWW());
            getView().findViewById(R.id.support_bath).setEnabled(
                    bean.isCanBath());
        }
        getView().findViewById(R.id.support).setVisibility(
                isHotel() ? View.VISIBLE : View.GONE);
    }

    @Inject
    private DealBeanController dealBeanCtl;

    /**
     * Everything runs inside one try: the first exception, such as malformed menu or terms JSON,
     * is printed, and every later binding, including bindMerchant, is skipped.
     */
    private void bindViews() {
        try {
            // The same two strings feed the inline prices and the floating bar, so both always
            // show identical values.
            String price = StringUtils.subZeroAndDot(String.valueOf(mDeal.getPrice()));
            String value = StringUtils.subZeroAndDot(String.valueOf(mDeal.getValue()));

            mTextViewPrice.setText(price);
            mTextViewValue.setText(value);
            // The original value is struck through by OR-ing the flag into the existing paint
            // flags, which keeps any flags already set.
            mTextViewValue.setPaintFlags(mTextViewValue.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            ((TextView) getView().findViewById(HEADER_ID).findViewById(R.id.price)).setText(price);
            TextView headerTextViewValue = (TextView) getView().findViewById(HEADER_ID).findViewById(
                    R.id.value);
            headerTextViewValue.setText(value);
            headerTextViewValue.setPaintFlags(headerTextViewValue.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            Button headerButtonBuy = (Button) getView().findViewById(HEADER_ID).findViewById(
                    R.id.buy);
            // Status 0 is the only buyable state; both buttons are enabled or disabled together,
            // and category "5" only swaps the label.
            if (mDeal.getStatus().intValue() == 0) {
                mButtonBuy.setEnabled(true);
                mButtonBuy.setText(R.string.buy);
                headerButtonBuy.setEnabled(true);
                headerButtonBuy.setText(R.string.buy);
                if ("5".equals(mDeal.getCate())) {
                    mButtonBuy.setText(R.string.buy_lottery);
                    headerButtonBuy.setText(R.string.buy_lottery);
                }
            } else {
                mButtonBuy.setEnabled(false);
                mButtonBuy.setText(R.string.buy_unable);
                headerButtonBuy.setEnabled(false);
                headerButtonBuy.setText(R.string.buy_unable);
            }
            if (fromHotelDetail) {
                mTextViewBranchName.setVisibility(View.GONE);
            } else {
                mTextViewBranchName.setText(mDeal.getBrandname());
                mTextViewBranchName.setVisibility(View.VISIBLE);
            }
            mTextViewTitle.setText(StringUtils.formatDealTitle(mDeal.getTitle(),
                            mDeal.getBrandname()));
            bindSupportView();

            long sold = mDeal.getSolds();
            mTextViewBought.setText(String.format("已售%d", sold));
            // The countdown starts only when the end date can be formatted and the deal is
            // buyable; otherwise the time line shows the time-over text at once.
            String[] dateLine = DateTimeUtils.getFormatDateLine(mDeal.getEnd());
            if (null != dateLine && mDeal.getStatus().intValue() == 0) {
                // Cancelling first stops a reload from leaving an earlier timer ticking alongside
                // the new one.
                if (mDealCountDownTimer != null) {
                    mDealCountDownTimer.cancel();
                }
                // Ticks every second and takes the deal's end value as its duration; onTick
                // ignores the remaining time it is given and reads the deal instead.
                mDealCountDownTimer = new DealCountDownTimer(mDeal.getEnd(), 1 * 1000);
                mDealCountDownTimer.start();
            } else {
                TextViewTime.setText(R.string.deal_time_over);
            }

            // A null refund maps to -1 and leaves the refund labels untouched.
            int refund = mDeal.getRefund() == null ? -1 : mDeal.getRefund();
            if (refund >= 0) {
                RefundLabelUtils.handleRefundLabel(mTextViewServenRefund, mTextViewExpiredRefund,
                        refund);
            }

            // Loading is done here, so the animated tip is hidden and its loop stopped, and the
            // detail sections are shown; tips and comments may be hidden again further down.
            mLayoutDealDetailInfo.setVisibility(View.VISIBLE);
            mPointsLoopViewTips.setVisibility(View.GONE);
            mPointsLoopViewTips.stopLoop();
            mLayoutTips.setVisibility(View.VISIBLE);
            mLayoutComment.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mDeal.getVoice())) {
                textViewVoice.setText(mDeal.getVoice());
                textViewVoice.setVisibility(View.VISIBLE);

            } else {
                textViewVoice.setVisibility(View.GONE);
            }
            bindRatingView();

            // The menu block shows only when the string is a non-empty JSON array whose first
            // element is itself a non-empty array: "[]" and "[[]]" both hide it, and a first
            // element that is not an array throws, which aborts the rest of bindViews.
            String menuStr = mDeal.getMenu();
            if (!TextUtils.isEmpty(menuStr)) {
                JSONArray jsonArray = new JSONArray(menuStr);
                if (jsonArray.length() > 0) {
                    JSONArray jsonMenuArray = jsonArray.getJSONArray(0);
                    if (jsonMenuArray.length() > 0) {
                        mLayoutMenu.setVisibility(View.VISIBLE);

                        mMenuTableViewInfo.bindMenuTable(menuStr);
                    } else {
                        mLayoutMenu.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutMenu.setVisibility(View.GONE);
                }
            } else {
                mLayoutMenu.setVisibility(View.GONE);
            }
            // Ties the room-status button, which opens its own screen in onClick, to isHomeInn.
            boolean isHomeinn = mDeal.isHomeInn();
            if (isHomeinn) {
                mTextViewRoomStatus.setVisibility(View.VISIBLE);
            } else {
                mTextViewRoomStatus.setVisibility(View.GONE);
            }
            // Terms show when they parse to a non-empty array; this decision overrides the earlier
            // unconditional VISIBLE on the tips layout.
            String termStr = mDeal.getTerms();
            if (!TextUtils.isEmpty(termStr)) {
                JSONArray jsonArray = new JSONArray(termStr);
                if (jsonArray.length() > 0) {
                    mLayoutTips.setVisibility(View.VISIBLE);

                    mTermsViewInfo.bindTerms(termStr);
                } else {
                    mLayoutTips.setVisibility(View.GONE);
                }
            } else {
                mLayoutTips.setVisibility(View.GONE);
            }

            bindMerchant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only deals in category "20" get a rating; for the rest the whole comment section is hidden,
     * which overrides bindViews. With zero ratings, the row is disabled so clicks no longer reach
     * onClick, and its arrow is removed. For example, a rating of 4.5 with 12 ratings shows a
     * score of 4.5 with its suffix and the formatted count.
     */
    private void bindRatingView() {
        if (isHotel()) {
            mRatingbarCommentRating.setRating(mDeal.getRating());

            if (mDeal.getRatecount() == 0) {
                mLayoutCommentInfo.setEnabled(false);
                mTextViewCommentScore.setVisibility(View.GONE);
                mTextViewCommentQuantity.setEnabled(false);
                mTextViewCommentQuantity.setText(R.string.deal_no_comment);
                mTextViewCommentQuantity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mLayoutCommentInfo.setEnabled(true);
                mTextViewCommentScore.setText(mDeal.getRating() + "分");
                mTextViewCommentScore.setVisibility(View.VISIBLE);
                mTextViewCommentQuantity.setEnabled(true);
                mTextViewCommentQuantity.setText(getString(R.string.comment_number,
                        mDeal.getRatecount()));
                mTextViewCommentQuantity.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_global_arrow_normal, 0);
            }
        }
        mLayoutComment.setVisibility(isHotel() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hosts the branch list in layout_merchant and passes it the branches as JSON, the deal id and
     * a from value of 1; the hotel id is passed only when it is positive. commitAllowingStateLoss
     * lets the commit proceed even if fragment state has already been saved.
     */
    private void bindMerchant() {
        try {
            List<Branch> branches = mDeal.getBranches();
            BranchFragment fragment = new BranchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("branches", gson.toJson(branches));
            if (mHotelId > 0) {
                bundle.putLong("hotelId", mHotelId);
            }
            bundle.putInt("from", 1);
            bundle.putLong("dealId", mDeal.getId());
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_merchant, fragment)
                    .commitAllowingStateLoss();
            // Room status needs the first branch for its id, so it is attempted only when the list
            // is non-empty.
            if (!CollectionUtils.isEmpty(branches)) {
                bindRoomStatusFragment();
            } else {
                getView().findViewById(R.id.layout_room_status).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only reservation deals get room status, keyed by the deal id and the first branch's POI id;
     * isForceRefresh is true only between refresh() and the end of the matching onLoadFinished.
     */
    private void bindRoomStatusFragment() {
        if (DealInfoUtils.isReservation(mDeal)) {
            long dealId = mDeal.getId();
            long hotelId = mDeal.getBranches().get(0).getPoiId();
            RoomStatusFragment fragment = RoomStatusFragment.newInstance(dealId, hotelId, isForceRefresh);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_room_status, fragment)
                    .commitAllowingStateLoss();
        } else {
            getView().findViewById(R.id.layout_room_status).setVisibility(View.GONE);
        }
    }

    /**
     * The album child receives the whole deal as JSON plus the inner scroll view; onLoadFinished
     * adds it only when none exists, so reloads keep the current album.
     */
    private void bindAlbum() {
        Bundle bundle = new Bundle();
        bundle.putString("deal", gson.toJson(mDeal));
        DealDetailAlbumFlipperFragment fragment = new DealDetailAlbumFlipperFragment(getPullToRefreshScrollView().getRefreshableView());
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_album, fragment).commitAllowingStateLoss();
    }

    @Override
    protected View createChildView() {

        View view = inflater.inflate(R.layout.fragment_deal_detail, null);
        mLayoutAlbum = view.findViewById(R.id.layout_album);
        ViewGroup.LayoutParams params = mLayoutAlbum.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Album height is the shorter screen side divided by 1.65, so it is the same in either
        // orientation; on a 1080 x 1920 screen, 1080 / 1.65 = 654.5, which is cast to 654 px.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        params.height = (int) (width / 1.65f);
        mLayoutAlbum.setLayoutParams(params);

        mTextViewPrice = (TextView) view.findViewById(R.id.price);
        mTextViewValue = (TextView) view.findViewById(R.id.value);
        mButtonBuy = (Button) view.findViewById(R.id.buy);
        mButtonBuy.setOnClickListener(this);
        mTextViewBranchName = (TextView) view.findViewById(R.id.branchname);
        mTextViewTitle = (TextView) view.findViewById(R.id.deal_title);
        mTextViewBought = (TextView) view.findViewById(R.id.bought);
        TextViewTime = (TextView) view.findViewById(R.id.time);
        mTextViewExpiredRefund = (TextView) view.findViewById(R.id.expirerefund);
        mTextViewServenRefund = (TextView) view.findViewById(R.id.servenrefund);
        mLayoutComment = view.findViewById(R.id.layout_comment);
        mLayoutCommentInfo = view.findViewById(R.id.layout_comment_info);
        // The comment row opens the comment list in onClick; bindRatingView disables it when there
        // are no ratings.
        mLayoutCommentInfo.setOnClickListener(this);
        mTextViewCommentQuantity = (TextView) view.findViewById(R.id.comment_quantity);
        mTextViewCommentScore = (TextView) view.findViewById(R.id.comment_score);
        mRatingbarCommentRating = (RatingBar) view.findViewById(R.id.comment_rating);
        mPointsLoopViewTips = (PointsLoopView) view.findViewById(R.id.loadtips);
        textViewVoice = (TextView) view.findViewById(R.id.voice);
        mLayoutDealDetailInfo = (LinearLayout) view.findViewById(R.id.layout_deal_detail_info);

        mLayoutMenu = (LinearLayout) view.findViewById(R.id.layout_menu);
        mMenuTableViewInfo = (MenuTableView) view.findViewById(R.id.menu_info);
        mTextViewDetail = (TextView) view.findViewById(R.id.view_detail);
        mTextViewDetail.setOnClickListener(this);
        mTextViewRoomStatus = (TextView) view.findViewById(R.id.btn_homeinn_room_status);
        mTextViewRoomStatus.setOnClickListener(this);
        mLayoutTips = view.findViewById(R.id.layout_tips);
        mTermsViewInfo = (TermsView) view.findViewById(R.id.tips_info);

        PullToRefreshScrollView pullToRefreshScrollView = getPullToRefreshScrollView();

        pullToRefreshScrollView.setOnScrollListener(new PullToRefreshScrollView.ScrollViewListener() {

            @Override
            public void onScroll(int y) {
                // show the floating buy bar once the album has scrolled out of view
                boolean visible = (y > mLayoutAlbum.getBottom());
                if (visible) {
                    // The flag reduces repeated scroll events to one visibility change each time
                    // the album edge is crossed.
                    if (!viewBuyBarVisible) {
                        getView().findViewById(HEADER_ID).setVisibility(View.VISIBLE);
                        viewBuyBarVisible = true;
                    }
                } else {
                    if (viewBuyBarVisible) {
                        getView().findViewById(HEADER_ID).setVisibility(View.GONE);
                        viewBuyBarVisible = false;
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void refresh() {
        // isForceRefresh is set before restartLoader, so room-status fragments built during this
        // load receive true; onLoadFinished clears it again.
        super.refresh();
        isForceRefresh = true;
        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public Loader<Deal> onCreateLoader(int id, Bundle args) {
        // Every load, whether first or retry, restarts the animated tip and removes its retry
        // click handler, so it cannot be tapped while loading.
        mPointsLoopViewTips.startLoop();
        mPointsLoopViewTips.setText("加载中");
        mPointsLoopViewTips.setOnClickListener(null);
        return super.onCreateLoader(id, args);
    }

    @Override
    protected RequestLoader<Deal> createRequestLoader(
            boolean forceRefresh) {
        // A forced refresh requests the network origin; otherwise the origin is left unspecified.
        return new RequestLoader<Deal>(getActivity(), new DealDetailRequest(
                mDealId), forceRefresh ? Request.Origin.NET
                : Request.Origin.UNSPECIFIED, getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<Deal> loader, Deal data) {
        // On an exception or null data, the tip becomes a retry prompt whose click lands in the
        // loadtips case of onClick, which calls refresh(). On success, the new deal replaces
        // mDeal, stid is reapplied, share becomes visible and the views are rebound.
        // isForceRefresh is cleared in both branches.
        super.onLoadFinished(loader, data);
        Exception exception = getException(loader);
        if (exception != null || data == null) {
            mPointsLoopViewTips.stopLoop();
            mPointsLoopViewTips.setText("数据获取失败，点击重试");
            mPointsLoopViewTips.setOnClickListener(this);
        } else {
            setContentShown(true);
            mDeal = data;
            if (stid != null) {
                mDeal.setStid(stid);
            }
            if (null != shareItem) {
                shareItem.setVisible(true);
            }
            if (getChildFragmentManager().findFragmentById(R.id.layout_album) == null) {
                bindAlbum();
            }
            bindViews();
        }
        isForceRefresh = false;
    }

    @Override
    public void onLoaderReset(Loader<Deal> loader) {
        loader.reset();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Reachable only after a failed load, when onLoadFinished set this fragment as the tip's
        // click listener.
        case R.id.loadtips:
            refresh();
            break;
        case R.id.btn_homeinn_room_status:
            // Opens room status through a URI built with mDealId.
            Intent intentRoomStatus = new HotelUri.Builder("homeinn/roomstatus").appendId(mDealId)
                    .toIntent();
            startActivity(intentRoomStatus);
            break;
        // Shared by the inline and the floating buy buttons.
        case R.id.buy:
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_deal_detail),
                    getString(R.string.lab_buy), "", 1L);
            // Appends the _g2 suffix to the global stid once; the endsWith check stops repeated
            // taps from stacking it.
            if (AppConfig.stid != null && !AppConfig.stid.endsWith("_g2")) {
                AppConfig.setStid(AppConfig.stid + "_g2");
            }
            // Header info for the login screen is built from the deal and sent as JSON under the
            // deal key, while the id travels as a separate extra.
            LoginActivity.HeaderInfo headerInfo = new LoginActivity.HeaderInfo();
            headerInfo.imageUrl = ImageQuality.getDefault(mDeal.getImgurl());
            headerInfo.title = mDeal.getBrandname();
            headerInfo.desc = mDeal.getTitle();
            headerInfo.price = String.valueOf(mDeal.getPrice());

            Intent intentBuy = new Intent(getActivity(), BuyActivity.class);
            intentBuy.putExtra("deal_id", mDeal.getId());
            intentBuy.putExtra("deal", gson.toJson(headerInfo));
            intentBuy.putExtra("origin", BuyActivity.BuyOrigin.DEAL.getValue());
            // Reservation extras are added only for single-POI reservation deals with at least one
            // branch; the dates are -1 when the fragment was opened without them.
            if (DealInfoUtils.isReservation(mDeal) && !DealInfoUtils.isMultiPoi(mDeal)) {
                List<Branch> branchList = mDeal.getBranches();
                if (!CollectionUtils.isEmpty(branchList)) {
                    intentBuy.putExtra("needReservation", true);
                    intentBuy.putExtra("poi_id", branchList.get(0).getPoiId());
                    intentBuy.putExtra("checkInDate", checkInDate);
                    intentBuy.putExtra("checkOutDate", checkOutDate);
                }
            }
            startActivity(intentBuy);
            break;
        case R.id.layout_comment_info:
            EasyTracker.getTracker().sendEvent("团购详情页", "评分点击", "",
                    1L);
            Intent intent = new Intent(getActivity(), CommentListActivity.class);
            CommentItemViewParams params = new CommentItemViewParams();
            // Branch names appear in the comment list when rdcount exceeds 1; the total passed is
            // ratecount.
            if (mDeal.getRdcount() > 1) {
                params.showBranchName = true;
            }
            params.id = mDealId;
            params.pos = 0;
            params.totalCommentCount = mDeal.getRatecount();
            intent.putExtra("params", params);
            startActivity(intent);
            break;
        case R.id.view_detail:
            // The about screen receives the full deal serialized into the intent, not just its id.
            Intent intentDealAbout = new HotelUri.Builder("deal/about")
                    .addJsonSerializable("deal", mDeal).toIntent();
            startActivity(intentDealAbout);
            break;
        default:
            break;
        }
    }

    @Override
    protected String getLoadingText() {
        return getString(R.string.deal_loading_text);
    }

    private void collect() {
        // Taps made while a task is running are dropped; otherwise the current favorite state
        // chooses delete or add.
        if (enable) {
            if (isCollected()) {
                deleteFavorite(mDealId);
            } else {
                addFavorite(mDealId);
            }
        }
    }

    private boolean isCollected() {
        // Queried on every call rather than cached, so the menu icon and collect() both use a
        // fresh answer.
        AboutDealFavoriteRequest aboutDealFavoriteRequest = new AboutDealFavoriteRequest();
        return aboutDealFavoriteRequest.isDealCollected(mDealId);
    }

    private void addFavorite(long dealId) {
        // Sends two requests for the same deal: this task drives the UI (enable flag, icon,
        // toasts), and the second one sends AddDealFavoriteRequest and ignores its result.
        new FavoriteDealAddAsyncTask(getActivity().getApplicationContext(), dealId) {
            @Override
            protected void onPreExecute() throws Exception {
                enable = false;
            }

            @Override
            protected void onSuccess(Boolean t) throws Exception {
                // Only success flips the icon; a failure leaves it unchanged and shows a toast.
                favoriteItem.setIcon(R.drawable.ic_favorite_on);
                ToastUtils.showConfirm(getActivity(), getString(R.string.favorite_success));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ToastUtils.showConfirm(getActivity(), getString(R.string.favorite_fail));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                enable = true;
            }
        }.execute();
        // The related request takes a list, which here always holds just this deal's id.
        final List<Long> ids = new ArrayList<Long>();
        ids.add(dealId);

        // 收藏关联团购请求
        RoboAsyncTask<Boolean> addDealFavoriteTask = new RoboAsyncTask<Boolean>(getActivity()
                .getApplicationContext()) {
            @Override
            public Boolean call() throws Exception {
                AddDealFavoriteRequest request = new AddDealFavoriteRequest(ids);
                return request.execute();
            }
        };

        addDealFavoriteTask.execute();

    }

    private void deleteFavorite(final long id) {
        // Mirrors addFavorite: this task updates the enable flag, icon and toasts, and the second
        // one sends DelDealFavoriteRequest with the id as a string and ignores its result.
        new FavoriteDealDeleteAsyncTask(getActivity().getApplicationContext(), String.valueOf(id)) {
            @Override
            protected void onPreExecute() throws Exception {
                enable = false;
            }

            @Override
            protected void onSuccess(Boolean t) throws Exception {
                super.onSuccess(t);
                favoriteItem.setIcon(R.drawable.ic_favorite_off);
                ToastUtils.showConfirm(getActivity(), getString(R.string.favorite_delete_success));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ToastUtils.showConfirm(getActivity(), getString(R.string.favorite_delete_fail));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                enable = true;
            }
        }.execute();
        // 删除收藏关联团购请求
        RoboAsyncTask<Boolean> deleteDealFavoriteTask = new RoboAsyncTask<Boolean>(getActivity()
                .getApplicationContext()) {
            @Override
            public Boolean call() throws Exception {
                DelDealFavoriteRequest request = new DelDealFavoriteRequest(String.valueOf(id));
                return request.execute();
            }
        };
        deleteDealFavoriteTask.execute();
    }

    /**
     * Drives the remaining-time line: each tick reads status and end from the current mDeal, so a
     * reload that replaces mDeal changes the text on the next tick. onFinish does nothing, so the
     * last text stays.
     */
    private class DealCountDownTimer extends CountDownTimer {

        public DealCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mStatus = mDeal.getStatus();
            mEndAt = mDeal.getEnd() * 1000L;
            // The end time is scaled from seconds to milliseconds before countDown; a non-null
            // result's elements 0 to 3 are shown below with day, hour, minute and second labels.
            long[] dateLine = DateTimeUtils.countDown(mEndAt);
            if (null != dateLine && mStatus == 0) {
                StringBuilder timeLeft = new StringBuilder("");
                // There are three formats: above 14 days gives the capped text, 1 to 14 days gives
                // days, hours and minutes, and under a day gives hours, minutes and seconds. For
                // example, {3,4,5,6} shows 3 days 4 hours 5 minutes, and {0,2,30,9} shows 2 hours
                // 30 minutes 9 seconds.
                if (dateLine[0] > MAX_LEFT_DAY - 1) {
                    timeLeft.append(String.format("剩余%d天以上", MAX_LEFT_DAY));
                } else if (dateLine[0] > 0) {
                    timeLeft.append(String.valueOf(dateLine[0])).append("天")
                            .append(String.valueOf(dateLine[1])).append("小时")
                            .append(dateLine[2]).append("分");
                } else {
                    timeLeft.append(String.valueOf(dateLine[1])).append("小时")
                            .append(String.valueOf(dateLine[2])).append("分钟")
                            .append(dateLine[3]).append("秒");
                }
                TextViewTime.setText(timeLeft);
            } else {
                // A null array or a non-zero status turns the line into the time-over text on this
                // tick.
                TextViewTime.setText(R.string.deal_time_over);
            }
        }
    }
}
