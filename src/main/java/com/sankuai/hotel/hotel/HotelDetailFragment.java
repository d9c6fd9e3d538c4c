/*
 * Shows one hotel's detail page. It reads a hotel id, stay type and check-in/check-out dates from
 * the fragment arguments, then either binds a hotel passed in as JSON at once or loads it through
 * a RequestLoader. Once a hotel is held, bindHotelData fills the header, rating, comment count,
 * phone and address rows and embeds up to two child list fragments: a group list and an online
 * booking list, each gated by the hotel's flags. The date fields are shared by the date bar, the
 * child fragments and the calendar screen, and a calendar result rewrites them and pushes them
 * into the existing children. A floating copy of the date bar appears once scrolling passes the
 * in-page one, and the menu toggles the favorite state through async tasks guarded by the enable
 * flag.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseDetailFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.booking.CalendarActivity;
import com.sankuai.hotel.comments.CommentListActivity;
import com.sankuai.hotel.common.asynctask.FavoriteHotelAddAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;
import com.sankuai.hotel.common.asynctask.HotelAlbumsAsyncTask;
import com.sankuai.hotel.common.utils.AnalyseUtils;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.PullToRefreshScrollView;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.hotel.share.ShareBean;
import com.sankuai.hotel.share.ShareDialogFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
import com.sankuai.meituan.model.datarequest.hotel.HotelDetailRequest;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.request.RoomTimeType;
import com.sankuai.model.hotel.request.favorite.AboutHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotelDetailFragment extends BaseDetailFragment<HotelPoi> implements
        View.OnClickListener, OnGroupNumListener, PullToRefreshScrollView.ScrollViewListener {

    /**
     * Request code for the calendar screen; onActivityResult accepts new dates only for this code.
     */
    public static final int REQUEST_CALENDAR = 10;

    public static final String FRAGMENT_TAG_GROUP = "group";
    public static final String FRAGMENT_TAG_ONLINEDEAL = "deal";

    /**
     * Id used by the detail request and the favorite calls; replaced by the id of a hotel passed
     * in the arguments.
     */
    private long mHotelId;
    /**
     * Null until the argument JSON parses or the loader delivers; bindHotelData, share, onClick
     * and onActivityResult all read it without a null check.
     */
    private HotelPoi hotel;
    /**
     * Starts true so the group list is allowed unless a passed-in hotel reports no group; it is
     * always combined with hotel.getHasGroup().
     */
    private boolean hasGroupFromPoiList = true;
    /**
     * Null when not passed; HOUR switches dates to single-day mode and hides the online booking
     * list.
     */
    private RoomTimeType timeType;

    @Inject
    private ImagePool imagePool;

    private TextView hotelTitle, hotelRateText, hotelCommentCount;
    private RatingBar hotelRate;
    private ImageView hotelImage;
    private LinearLayout groupListLayout, zlLayout;
    private TextView textViewIndicator, zlNumTextView, groupListTextView;
    private View calendarLayout;
    private View calendarBar;
    private MenuItem shareItem;

    /**
     * Default check-in is DateTimeUtils.getToday() in milliseconds; these defaults are also the
     * lower bounds that dates passed in onCreate must reach.
     */
    private long checkinDate = DateTimeUtils.getToday().getTimeInMillis();
    /**
     * Default check-out is exactly 24 hours later, so a check-in of T gives T + 86,400,000 ms and
     * one night.
     */
    private long checkoutDate = checkinDate + 24 * 60 * 60 * 1000;

    /**
     * Tracks whether the floating calendarBar is shown, so the scroll listener changes visibility
     * only on a transition instead of on each scroll event.
     */
    private boolean viewBarVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();

            if (args.containsKey("hotel_id")) {
                mHotelId = args.getLong("hotel_id");
            }
            if (args.containsKey("time_type")) {
                this.timeType = (RoomTimeType) args.getSerializable("time_type");
            }
            // -1 marks a date missing from the arguments; it is below any default, so it always
            // fails the checks below and the defaults stay.
            long checkInDate = -1;
            if (args.containsKey("check_in_date")) {
                checkInDate = args.getLong("check_in_date", -1);
            }
            long checkOutDate = -1;
            if (args.containsKey("check_out_date")) {
                checkOutDate = args.getLong("check_out_date", -1);
            }

            // Hour rooms take the passed check-in only if it is not before the default and
            // check-out equals it; check-out is then set equal to check-in in every case, giving a
            // zero-night stay.
            if (timeType != null && this.timeType == RoomTimeType.HOUR) {
                if (checkInDate >= checkinDate && checkOutDate == checkInDate) {
                    checkinDate = checkInDate;
                }
                checkoutDate = checkinDate;

            } else {
                // Night stays take both passed dates only together: check-in not before today,
                // check-out not before tomorrow and strictly after check-in. For example, check-in
                // and check-out both on tomorrow is rejected and the one-night default stays.
                if (checkInDate >= checkinDate && checkOutDate >= checkoutDate
                        && checkOutDate > checkInDate) {
                    checkinDate = checkInDate;
                    checkoutDate = checkOutDate;
                }
            }

            // A hotel passed as JSON replaces mHotelId and the group flag; an empty or missing
            // string leaves hotel null, so onActivityCreated takes the loader path.
            if (args.containsKey("hotel")) {
                String hotelStrObj = getArguments().getString(
                        "hotel");
                if (!TextUtils.isEmpty(hotelStrObj)) {
                    hotel = gson.fromJson(hotelStrObj, HotelPoi.class);
                }
                if (hotel != null) {
                    mHotelId = hotel.getId();
                    hasGroupFromPoiList = hotel.getHasGroup();
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The date bar is bound first for both paths. A known hotel is shown at once with no
        // request; otherwise content stays hidden while loader 0 starts with refresh false, which
        // createRequestLoader maps to Origin.UNSPECIFIED.
        super.onActivityCreated(savedInstanceState);

        bindCheckDateView();
        if (hotel != null) {
            setContentShown(true);
            bindHotelData();
        } else {
            setContentShown(false);
            Bundle args = new Bundle();
            args.putBoolean("refresh", false);
            this.getLoaderManager().initLoader(0, args, this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The floating calendar bar is inflated against the root view for layout params, hidden,
        // and appended as the root's last child. bindCheckDateView, createChildView and onClick
        // all read calendarBar.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 设置ScrollView铺满整个界面
        getPullToRefreshScrollView().getRefreshableView().setFillViewport(true);
        calendarBar = getActivity().getLayoutInflater().inflate(R.layout.hotel_calendar_bar,
                (ViewGroup) view, false);
        calendarBar.setVisibility(View.GONE);
        ((ViewGroup) view).addView(calendarBar);

        return view;
    }

    @Override
    protected RequestLoader<HotelPoi> createRequestLoader(boolean refresh) {
        // refresh true forces Origin.NET; otherwise Origin.UNSPECIFIED leaves the source choice to
        // the request layer. The page track is passed along with the request.
        return new RequestLoader<HotelPoi>(getActivity(), new HotelDetailRequest(mHotelId), refresh ? Request.Origin.NET
                : Request.Origin.UNSPECIFIED, getPageTrack());
    }

    @Override
    protected View createChildView() {
        // return a view created by inflating a resource
        View convertView = inflater.inflate(R.layout.hotel_detail, null);

        //Bind comment layout.
        convertView.findViewById(R.id.commemt_layout).setOnClickListener(this);

        //Bind calendar layout
        calendarLayout = convertView.findViewById(R.id.calendar_change);
        calendarLayout.setOnClickListener(this);

        //Bind calendar bar
        calendarBar.setOnClickListener(this);

        hotelTitle = (TextView) convertView
                .findViewById(R.id.hotel_detail_header_title);
        hotelRate = (RatingBar) convertView
                .findViewById(R.id.hotel_detail_header_rating_bar);
        hotelRateText = (TextView) convertView
                .findViewById(R.id.hotel_detail_header_rate);
        hotelCommentCount = (TextView) convertView
                .findViewById(R.id.hotel_detail_header_comment_count);
        hotelImage = (ImageView) convertView
                .findViewById(R.id.hotel_detail_header_image);
        textViewIndicator = (TextView) convertView
                .findViewById(R.id.indicator);
        hotelImage.setOnClickListener(this);

        groupListLayout = (LinearLayout) convertView
                .findViewById(R.id.group_list_header);
        groupListTextView = (TextView) convertView
                .findViewById(R.id.mygroup);

        zlLayout = (LinearLayout) convertView
                .findViewById(R.id.zl_layout);
        zlNumTextView = (TextView) convertView
                .findViewById(R.id.zl_list);

        convertView.findViewById(R.id.phone).setOnClickListener(this);

        convertView.findViewById(R.id.addr).setOnClickListener(this);

        PullToRefreshScrollView pullToRefreshScrollView = getPullToRefreshScrollView();
        // Shows the floating bar once the scroll offset passes the top of the in-page calendar
        // row. For example, with that row's top at 300, y = 301 shows the bar and y = 300 hides
        // it.
        pullToRefreshScrollView.setOnScrollListener(new PullToRefreshScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int y) {
                boolean boo = y > calendarLayout.getTop();

                if (boo) {
                    if (!viewBarVisible) {
                        calendarBar.setVisibility(View.VISIBLE);
                        viewBarVisible = true;
                    }

                } else {
                    if (viewBarVisible) {
                        calendarBar.setVisibility(View.GONE);
                        viewBarVisible = false;
                    }

                }
            }
        });
        return convertView;
    }

    private MenuItem favoriteItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Share stays hidden until a hotel is held, and onLoadFinished reveals it later. The
        // favorite icon reflects the stored state for mHotelId.
        inflater.inflate(R.menu.hotel_detail, menu);
        shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(hotel != null);
        favoriteItem = menu.findItem(R.id.collect);
        if (isCollected()) {
            favoriteItem.setIcon(R.drawable.ic_favorite_on);
        } else {
            favoriteItem.setIcon(R.drawable.ic_favorite_off);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text, not by id, so the menu titles must equal the
        // menu_collect and menu_share strings.
        if (item.getTitle().equals(getString(R.string.menu_collect))) {
            collect();
        } else if(item.getTitle().equals(getString(R.string.menu_share))){
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reachable only from the share item, which is visible only once hotel is set. It fills a
     * ShareBean with the name, address and phone, uses the fixed source value 21, and shows the
     * share dialog as a child fragment.
     */
    private void share(){
        AnalyseUtils.mge(getString(R.string.cid_poi_detail), getString(R.string.act_poi_share));
        ShareBean bean = new ShareBean();
        bean.setFrom(21);
        bean.setBrandName(hotel.getName());
        bean.setAddress(hotel.getAddr());
        bean.setPhone(hotel.getPhone());
        ShareDialogFragment.newInstance(bean).show(getChildFragmentManager(), "share");
    }

    /**
     * Requires hotel and the inflated views. With a front image, the HD image is loaded through
     * ImagePool and the album count is fetched; without one, a placeholder is shown and the count
     * indicator is hidden.
     */
    private void bindHotelData() {
        if (!TextUtils.isEmpty(hotel.getFrontImg())) {
            hotelImage.setImageDrawable(imagePool.getDrawable(
                    ImageQuality.getHD(hotel.getFrontImg()), hotelImage));
            loadImageCount(hotel.getId());
        } else {
            hotelImage.setImageResource(R.drawable.ic_hotel_thumbnail);
            textViewIndicator.setVisibility(View.GONE);
        }
        hotelTitle.setText(hotel.getName());

        Float score = hotel.getAvgScore();
        hotelRate.setRating(score);

        // A score of zero or below hides the numeric text, while the rating bar still receives the
        // value.
        if (score.compareTo(0f) <= 0) {
            hotelRateText.setVisibility(View.GONE);
        } else {
            hotelRateText.setVisibility(View.VISIBLE);
            hotelRateText.setText(String.valueOf(score));
        }
        // With no marks, the text changes and the compound drawables are cleared; the comment tap
        // in onClick also checks the mark count and then does nothing.
        if (hotel.getMarkNumbers() > 0) {
            hotelCommentCount.setText(getString(R.string.check_comment_num, hotel
                    .getMarkNumbers()));
        } else {
            hotelCommentCount.setText(getString(R.string.no_comment));
            hotelCommentCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
        // The group section needs both group flags; setUpGroupListFragment and onActivityResult
        // test the same pair.
        groupListLayout
                .setVisibility(hasGroupFromPoiList && hotel.getHasGroup() ? View.VISIBLE
                        : View.GONE);
        // The zl section shows only when getZlSourceType() is positive and the stay is not an hour
        // room, matching setUpOnlineBookListFragment.
        zlLayout.setVisibility((hotel.getZlSourceType() > 0 && timeType != RoomTimeType.HOUR) ?
                View.VISIBLE : View.GONE);
        bindMerchant();
        setUpGroupListFragment();
        setUpOnlineBookListFragment();
    }

    /**
     * Hides the phone row when there is no phone number; the address row is either hidden or shown
     * with the address text.
     */
    private void bindMerchant() {
        getView().findViewById(R.id.phone).setVisibility(
                TextUtils.isEmpty(hotel.getPhone()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(hotel.getAddr())) {
            getView().findViewById(R.id.addr).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.addr).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.addr)).setText(hotel.getAddr());
        }
    }

    /**
     * Runs HotelAlbumsAsyncTask for the hotel. Only onSuccess adds behavior, and the other hooks
     * just call super.
     */
    private void loadImageCount(long hotelId) {
        new HotelAlbumsAsyncTask(getActivity(), hotelId) {
            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(List<HotelAlbum> albums) throws Exception {
                super.onSuccess(albums);

                // A non-empty album list shows albums.size() + 1 between two fixed characters, so
                // 3 albums display 4; an empty list leaves the indicator as it was.
                if (!CollectionUtils.isEmpty(albums)) {
                    if (textViewIndicator != null) {
                        textViewIndicator.setVisibility(View.VISIBLE);
                        textViewIndicator.setText("\u5171" + (albums.size() + 1) + "\u5F20");
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }

        }.execute();

    }

    /**
     * Uses replace rather than add, so a second bindHotelData after a refresh swaps in a fresh
     * HotelGroupListFragment. The new fragment takes the hotel id, time type and the raw date
     * fields, not the normalized getters.
     */
    private void setUpGroupListFragment() {

        if (hasGroupFromPoiList && hotel.getHasGroup()) {
            getView().findViewById(R.id.tabGroup).setVisibility(View.VISIBLE);

            getFragmentTransaction().replace(
                    R.id.tabGroup,
                    HotelGroupListFragment.newInstance(hotel.getId(),
                            this.timeType, checkinDate, checkoutDate)).commit();
        }
    }

    /**
     * Same gate as zlLayout. The whole hotel object and the raw dates go to
     * HotelOnlineBookListFragment, again by replace into tabContent.
     */
    private void setUpOnlineBookListFragment() {
        if (hotel.getZlSourceType() > 0 && timeType != RoomTimeType.HOUR) {
            getView().findViewById(R.id.tabContent).setVisibility(View.VISIBLE);
            getFragmentTransaction().replace(R.id.tabContent, HotelOnlineBookListFragment
                    .newInstance(hotel, checkinDate, checkoutDate)).commit();
        }
    }

    @Override
    public void onScroll(int y) {
    }

    @Override
    protected void refresh() {
        super.refresh();
        Bundle args = new Bundle();
        args.putBoolean("refresh", true);
        getLoaderManager().restartLoader(0, args, this);
    }


    @Override
    public void onLoaderReset(Loader<HotelPoi> loader) {
        loader.reset();
    }

    @Override
    public void onLoadFinished(Loader<HotelPoi> loader, HotelPoi data) {
        super.onLoadFinished(loader, data);
        Exception e = getException(loader);
        if (e == null && data != null) {
            setContentShown(true);
            hotel = data;
            if(shareItem != null){
                shareItem.setVisible(true);
            }
            bindHotelData();
        } else if(hotel == null){
            setExceptionShown(true, getString(R.string.data_error));
        }
        else {
            ToastUtils.showTips(getActivity(), getString(R.string.data_error));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hotel_detail_header_image) {
            // Opens the album screen through a HotelUri built from the hotel/album path, passing
            // the title, the HD front image as default, and the hotel id.
            startActivity(new HotelUri.Builder("hotel/album")
                    .appendParam("title", hotel.getName())
                    .appendParam("default", ImageQuality.getHD(hotel.getFrontImg()))
                    .appendId(hotel.getId()).toIntent());
        } else if (id == R.id.commemt_layout) {
            // The comment list opens only when marks exist, with the id, name, average score,
            // position 1 and total mark count passed as CommentItemViewParams.
            if (hotel.getMarkNumbers() > 0) {
                EasyTracker.getTracker().sendEvent("POI详情页", "评价点击", "", 1L);
                Intent commentIntent = new Intent(getActivity(), CommentListActivity.class);
                CommentItemViewParams params = new CommentItemViewParams();
                params.id = hotel.getId();
                params.name = hotel.getName();
                params.avgScore = hotel.getAvgScore();
                params.pos = 1;
                params.totalCommentCount = hotel.getMarkNumbers();
                commentIntent.putExtra("params", params);
                startActivity(commentIntent);
            }
        } else if (id == R.id.phone) {
            AnalyseUtils.mge(getString(R.string.cid_poi_detail), getString(R.string.act_poi_phone));
            PhoneHelper.call(getActivity(), hotel.getPhone());
        } else if (id == R.id.addr) {
            AnalyseUtils.mge(getString(R.string.cid_poi_detail), getString(R.string.act_poi_map));
            Intent intent = new Intent(getActivity(),
                    PoiMapActivity.class);
            // Coordinates are turned into strings and parsed back into doubles for the map
            // screen's lat and lng extras, alongside the hotel name.
            String lat = String.valueOf(hotel.getLat());
            String lng = String.valueOf(hotel.getLng());
            intent.putExtra("lat", TextUtils.isEmpty(lat)?0.0 : Double.valueOf(lat));
            intent.putExtra("lng",TextUtils.isEmpty(lng)?0.0: Double.valueOf(lng));
            intent.putExtra("name", hotel.getName());
            startActivity(intent);
        } else if (id == R.id.calendar_change || v == calendarBar.findViewById(R.id.calendar_change)) {
            EasyTracker.getTracker().sendEvent("POI详情页", "日历筛选点击", "",
                    1L);
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            intent.putExtra("start", getCheckinDate());
            intent.putExtra("end", getCheckoutDate());
            intent.putExtra("isHourRoom", timeType != null && timeType == RoomTimeType.HOUR);
            startActivityForResult(intent, REQUEST_CALENDAR);
        }
    }

    /**
     * Set false in a favorite task's onPreExecute and true in its onFinally, so collect ignores
     * taps while an add or delete is running.
     */
    private boolean enable = true;

    /**
     * Reads the stored favorite state for mHotelId; it picks both the menu icon and which action
     * collect takes.
     */
    private boolean isCollected() {
        return new AboutHotelFavoriteRequest().isHotelCollected(mHotelId);

    }

    /**
     * Toggles the favorite: deletes when the hotel is collected and adds otherwise, but only when
     * no favorite task is running.
     */
    private void collect() {
        if (enable) {
            if (isCollected()) {
                deleteFavorite(mHotelId);
            } else {
                addFavorite(mHotelId);
            }
        }

    }

    /**
     * Logs the event to both analytics paths, then runs FavoriteHotelDeleteAsyncTask, whose
     * callbacks switch the icon off and show a toast. It also runs a RoboAsyncTask that executes
     * DelHotelFavoriteRequest for the same id.
     */
    private void deleteFavorite(final long hotelId) {
        EasyTracker
                .getTracker()
                .sendEvent(getString(R.string.ct_hotel_detail),
                        getString(R.string.act_favorite),
                        getString(R.string.lab_favorite_delete), 1L);
        AnalyseUtils.mge(getString(R.string.cid_poi_detail), getString(R.string.act_poi_cancel_keep));
        new FavoriteHotelDeleteAsyncTask(getActivity().getApplicationContext(),
                String.valueOf(hotelId)) {

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                enable = false;
            }

            @Override
            protected void onSuccess(Boolean t) throws Exception {
                super.onSuccess(t);
                favoriteItem.setIcon(R.drawable.ic_favorite_off);
                ToastUtils.showConfirm(getActivity(),
                        getString(R.string.favorite_delete_success));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ToastUtils.showConfirm(getActivity(),
                        getString(R.string.favorite_delete_fail));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Re-enables the toggle on both success and failure.
                enable = true;
            }

        }.execute();
        new RoboAsyncTask<Boolean>(getActivity().getApplicationContext()) {
            @Override
            public Boolean call() throws Exception {
                return new DelHotelFavoriteRequest(String.valueOf(hotelId))
                        .execute();
            };
        }.execute();
    }

    /**
     * Mirrors deleteFavorite. AddHotelFavoriteRequest takes a list of ids, so a one-element list
     * is built for this hotel inside the second task.
     */
    private void addFavorite(final long hotelId) {
        EasyTracker
                .getTracker()
                .sendEvent(getString(R.string.ct_hotel_detail),
                        getString(R.string.act_favorite),
                        getString(R.string.lab_favorite_add), 1L);
        AnalyseUtils.mge(getString(R.string.cid_poi_detail), getString(R.string.act_poi_keep));
        new FavoriteHotelAddAsyncTask(getActivity().getApplicationContext(),
                hotelId) {

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                enable = false;
            }

            @Override
            protected void onSuccess(Boolean t) throws Exception {
                super.onSuccess(t);
                // Runs on the main thread after success, so the menu icon can be updated directly.
                favoriteItem.setIcon(R.drawable.ic_favorite_on);
                ToastUtils.showConfirm(getActivity(),
                        getString(R.string.favorite_success));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                ToastUtils.showConfirm(getActivity(),
                        getString(R.string.favorite_fail));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                enable = true;

            }

        }.execute();

        new RoboAsyncTask<Boolean>(getActivity()) {
            @Override
            public Boolean call() throws Exception {
                List<Long> ids = new ArrayList<Long>();
                ids.add(hotelId);
                return new AddHotelFavoriteRequest(ids).execute();
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALENDAR && resultCode == Activity.RESULT_OK && data != null) {
            checkinDate = data.getLongExtra("start", 0);
            checkoutDate = data.getLongExtra("end", 0);
            bindCheckDateView();

            if (hasGroupFromPoiList && hotel.getHasGroup()) {

                Fragment fragment = getChildFragmentManager()
                        .findFragmentById(R.id.tabGroup);

                if (fragment instanceof HotelGroupListFragment) {
                    ((HotelGroupListFragment) fragment).refreshFragment(
                            checkinDate, checkoutDate);
                }
            }
            // This gate checks only getZlSourceType(); the instanceof test skips the refresh when
            // tabContent holds no booking list, as for hour rooms.
            if (hotel.getZlSourceType() > 0) {
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.tabContent);
                if (fragment instanceof HotelOnlineBookListFragment) {
                    ((HotelOnlineBookListFragment) fragment).refreshFragment(
                            checkinDate, checkoutDate);
                }
            }
        }
    }

    /**
     * Writes the same text to the in-page row and to the floating bar so the two agree. Hour mode
     * shows only the check-in date and a modify label.
     */
    private void bindCheckDateView() {
        long start = getCheckinDate();
        long end = getCheckoutDate();
        if (timeType != null && this.timeType == RoomTimeType.HOUR) {
            String checkDate = String.format("%s入住", EasyReadDataFormat
                    .formatDate(start));
            ((TextView) getView().findViewById(R.id.text)).setText(checkDate);
            ((TextView) getView().findViewById(R.id.nights)).setText(getString(R.string.modify));
            ((TextView) calendarBar.findViewById(R.id.text)).setText(checkDate);
            ((TextView) calendarBar.findViewById(R.id.nights)).setText(getString(R.string.modify));
        } else {
            // Counts whole days by integer division of the normalized dates. For example,
            // 172,800,000 ms apart gives 2 nights.
            int nights = (int) ((end - start) / (1000 * 60 * 60 * 24));
            String checkDate = String.format("%s入住，%s离店",
                    EasyReadDataFormat.formatDate(start),
                    EasyReadDataFormat.MD_FORMAT.format(end));
            String nigntsText = String.format("共%d晚", nights);

            ((TextView) getView().findViewById(R.id.text)).setText(checkDate);
            ((TextView) getView().findViewById(R.id.nights)).setText(nigntsText);

            ((TextView) calendarBar.findViewById(R.id.text)).setText(checkDate);
            ((TextView) calendarBar.findViewById(R.id.nights)).setText(nigntsText);
        }

    }

    private long getCheckinDate() {
        // Passes the stored value through DateTimeUtils.getToday(long). The display and the
        // calendar use this value, while the child fragments receive the raw fields.
        return DateTimeUtils.getToday(this.checkinDate);
    }

    private long getCheckoutDate() {
        // Same normalization for check-out, so the night count in bindCheckDateView uses both
        // dates treated alike.
        return DateTimeUtils.getToday(this.checkoutDate);
    }

    @Override
    public void onNumGot(Fragment fragment, int num) {
        if (fragment instanceof HotelGroupListFragment) {
            groupListTextView.setText(String.format(getString(R.string.tab_deal) + "(%d)", num));
        } else if(fragment instanceof HotelOnlineBookListFragment) {
            zlNumTextView.setText(String.format(getString(R.string.tab_book) + "(%d)", num));
        }
    }
}
