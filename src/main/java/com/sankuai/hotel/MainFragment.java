/*
 * Drives a hotel search form from one Query object, which it loads from and saves back to the
 * injected "filter" preferences under QUERY_KEY. It redraws the city, area, day/hour tab and date
 * rows from that query. The city, area and calendar pickers are started for a result;
 * onActivityResult folds each answer into the query and saves it, and the following onResume
 * reloads the saved query and redraws through setUpFilterView and bindCheckDateView. Check-in and
 * check-out times live in fields rather than preferences, so each new instance starts from today
 * and tomorrow. For a logged-in user a badge may appear on the mine button.
 */
package com.sankuai.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.area.HotelLandMarkSelectorActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.booking.CalendarActivity;
import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.hotel.common.asynctask.CodeOrderAsyncTask;
import com.sankuai.hotel.common.utils.AnalyseUtils;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.SharedPreferenceSettings;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.mine.PromotionsActivity;
import com.sankuai.hotel.notification.pull.sensor.CouponExpiredUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.List;

import roboguice.inject.InjectView;

public class MainFragment extends BaseRoboFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

  @Inject
  private CityStore cityStore;
  @Inject
  @Named("filter")
  private SharedPreferences pres;
  @Inject
  private UserCenter mUserCenter;

  private static final int REQUEST_CITY = 1;
  private static final int REQUEST_AREA = 2;
  private static final int REQUEST_CALENDAR = 3;
  private static final int REQUEST_FIND = 4;
  public static final String QUERY_KEY = "query_key1";
  public static final String ARG_QUERY = "arg_query";
  @InjectView(R.id.city_name)
  private TextView cityView;
  @InjectView(R.id.district_name)
  private TextView districtView;
  @InjectView(R.id.checkin_text)
  private TextView checkInText;
  @InjectView(R.id.checkout_text)
  private TextView checkOutText;
  @InjectView(R.id.hotel_radio_group)
  private RadioGroup radioGroup;
  /**
   * Working search state; every path that changes it writes it back to pres under QUERY_KEY,
   * because onResume reloads it from there.
   */
  private Query query;
  /**
   * The day-room stay defaults to today through tomorrow, one DAY_IN_MILLIS apart, and changes
   * only through a calendar result.
   */
  private long checkinDate = DateTimeUtils.getToday().getTimeInMillis();
  private long checkoutDate = checkinDate + DateUtils.DAY_IN_MILLIS;
  /**
   * The hour-room date is kept apart from the day-room pair, so switching tabs does not overwrite
   * either range.
   */
  private long singleCheckinDate = DateTimeUtils.getToday().getTimeInMillis();
  /**
   * Static, so once mine is tapped, the expiring-order badge stays hidden for every instance until
   * the process ends; the pay-success badge ignores it.
   */
  private static boolean showed = false;
  /**
   * Filled from the local city list in onCreate; stays null if that read throws IOException.
   */
  private List<City> localCities;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Reads the city list only from local storage; an IOException is printed and localCities
      // stays null.
      CityListRequest cityListRequest = new CityListRequest(getActivity().getApplicationContext());
      localCities = cityListRequest.execute(Request.Origin.LOCAL);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reuses the saved query if there is one; otherwise stores a fresh default, so later reads of
    // QUERY_KEY find a value.
    if (pres.contains(QUERY_KEY)) {
      query = Query.deSerialization(pres.getString(QUERY_KEY, ""));
    } else {
      query = new Query();
      SharedPreferencesUtils.apply(pres.edit().putString(QUERY_KEY, Query.genSerialization(query)));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the root element's layout params are not resolved against
    // container.
    return inflater.inflate(R.layout.fragment_main, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Every clickable row routes to onClick, which switches on the view id.
    getView().findViewById(R.id.city_layout).setOnClickListener(this);
    getView().findViewById(R.id.district_layout).setOnClickListener(this);
    getView().findViewById(R.id.date_layout).setOnClickListener(this);
    getView().findViewById(R.id.sure).setOnClickListener(this);
    getView().findViewById(R.id.promotions).setOnClickListener(this);
    getView().findViewById(R.id.mine).setOnClickListener(this);
    // Registered here, so radioGroup.check in setUpFilterView fires onCheckedChanged whenever the
    // checked tab actually changes.
    radioGroup.setOnCheckedChangeListener(this);
  }

  /**
   * Copies the current city id into the query and fills the city, area, tab and date views from
   * it; does nothing while query is null.
   */
  private void setUpFilterView() {
    if (query != null) {
      if (cityStore.getCity() != null) {
        cityView.setText(cityStore.getCity().getName());
        query.setCityId(cityStore.getCity().getId());
      } else {
        // With no current city, only the placeholder label is shown and the query's city id is
        // left as it was.
        cityView.setText("入住城市");
      }
      // With no area chosen, the same-city case defaults to a three-unit range, which also makes
      // setAreaName add the hotel_around prefix; otherwise the label is shown with no range set.
      if (query.getAreaName() == null) {
        //设置区域框展现
        if (cityStore.isCitySame()) {
          query.setRange(Query.Range.three);
          setAreaName("3千米");
        } else {
          setAreaName("不限");
        }
      } else {
        setAreaName(query.getAreaName());
      }
      // The right tab means hour room and the left tab means day room.
      radioGroup.check(query.isHourRoom() ? R.id.tab_right : R.id.tab_left);
      // This also saves the query, so the city id and default range set above are persisted.
      bindCheckDateView(checkinDate, checkoutDate, singleCheckinDate);
    }
  }

  /**
   * Shows either a single hour-room check-in line with checkout hidden, or a check-in and
   * check-out pair. It stores the matching CheckDate in the query and saves it; for hour rooms,
   * start and end are the same instant.
   */
  private void bindCheckDateView(long checkinDate, long checkoutDate, long singleCheckinDate) {
    if (query != null) {
      Query.CheckDate checkDate;
      if (query.isHourRoom()) {
        String singleCheckin = EasyReadDataFormat.formatDateWeek(singleCheckinDate);
        String checkInDateStr = EasyReadDataFormat.MD_CHINA_FORMAT.format(singleCheckinDate) + " " + singleCheckin + " 入住";
        checkInText.setText(getSpan(checkInDateStr));
        checkOutText.setVisibility(View.GONE);
        checkDate = new Query.CheckDate(singleCheckinDate, singleCheckinDate);
      } else {
        String checkin = EasyReadDataFormat.formatDateWeek(checkinDate);
        String checkout = EasyReadDataFormat.formatDateWeek(checkoutDate);
        String checkInDateStr = EasyReadDataFormat.MD_CHINA_FORMAT.format(checkinDate) + " " + checkin + " 入住";
        String checkOutDateStr = EasyReadDataFormat.MD_CHINA_FORMAT.format(checkoutDate) + " " + checkout + " 离店";
        checkInText.setText(getSpan(checkInDateStr));
        checkOutText.setVisibility(View.VISIBLE);
        checkOutText.setText(getSpan(checkOutDateStr));
        checkDate = new Query.CheckDate(checkinDate, checkoutDate);
      }
      query.setCheckDate(checkDate);
      query.setStartendday(getDayString(checkinDate, checkoutDate));
      SharedPreferencesUtils.apply(pres.edit().putString(QUERY_KEY, Query.genSerialization(query)));
    }
  }

  /**
   * Sizes characters by fixed position: 0-1 and 3-4 at 23dip, 2 and 5 at 19dip, and 6-11 at 14dip
   * in gray. The text must be at least 12 characters long or setSpan throws
   * IndexOutOfBoundsException, so the formatted date layout must stay stable.
   */
  private Spannable getSpan(String date) {
    Spannable span = new SpannableString(date);
    span.setSpan(new AbsoluteSizeSpan(23, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(19, true), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(23, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(19, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new AbsoluteSizeSpan(14, true), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray1)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return span;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, which also picks up what onActivityResult has just saved, then
    // redraws all rows.
    if (pres.contains(QUERY_KEY)) {
      query = Query.deSerialization(pres.getString(QUERY_KEY, ""));
    } else {
      query = new Query();
      SharedPreferencesUtils.apply(pres.edit().putString(QUERY_KEY, Query.genSerialization(query)));
    }
    setUpFilterView();
    // The badge is evaluated only for a logged-in user.
    if (mUserCenter.isLogin()) {
      showNotify();
    }
  }

  /**
   * Merges a picker result into the query and saves it; onResume then reloads and redraws. Any
   * result other than RESULT_OK leaves the query as it was loaded.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Ensures a query exists before the branches below read it; a newly built one is saved only on
    // RESULT_OK.
    if (query == null) {
      if (pres.contains(QUERY_KEY)) {
        query = Query.deSerialization(pres.getString(QUERY_KEY, ""));
      } else {
        query = new Query();
      }
    }
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_AREA) {
        // The area picker returns a whole replacement Query; when the whole-area flag is set, the
        // area group id becomes 0.
        query = (Query) data.getSerializableExtra("query");
        boolean isFromHotelWholeArea = data.getBooleanExtra(
            "is_from_hotel_whole_area", false);
        if (isFromHotelWholeArea) {
          query.setAreaGroupId(0);
        }
      } else if (requestCode == REQUEST_CITY) {
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_city), "", getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        // A new city clears the area, subway, range and area-name filters. Area type becomes 0 for
        // the same city and 7 otherwise, and the group id becomes -10. cityStore.getCity() must be
        // non-null here.
        query.setCityId(cityStore.getCity().getId());
        query.setArea(null);
        query.setSubwayline(null);
        query.setSubwaystation(null);
        query.setRange(null);
        query.setAreaName(null);
        if (cityStore.isCitySame()) {
          query.setAreaType(0);
        } else {
          query.setAreaType(7);
        }
        query.setAreaGroupId(-10);
      } else if (requestCode == REQUEST_CALENDAR) {
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_calendar), "", getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        // Hour-room mode reads only start, into singleCheckinDate; day mode reads start and end.
        // Missing extras keep the current values, except that the hour-room start falls back to
        // checkinDate.
        if (query.isHourRoom()) {
          singleCheckinDate = data.getLongExtra("start", checkinDate);
        } else {
          checkinDate = data.getLongExtra("start", checkinDate);
          checkoutDate = data.getLongExtra("end", checkoutDate);
        }
      }
      // Saved before onResume reloads from preferences; without this write, the older saved query
      // would replace the picker result.
      SharedPreferencesUtils.apply(pres.edit().putString(QUERY_KEY, Query.genSerialization(query)));
    }

  }
  /**
   * 设置 商圈
   */
  private void setAreaName(String areaName) {
    // Adds the hotel_around prefix only for a non-null range other than all; for example, range
    // three with 3千米 shows that prefix followed by 3千米.
    StringBuilder buffer = new StringBuilder();
    if (query != null && query.getRange() != null && query.getRange() != Query.Range.all) {
      buffer.append(getString(R.string.hotel_around));
    }
    buffer.append(areaName);
    ((TextView) getView().findViewById(R.id.district_name)).setText(buffer);
  }

  /**
   * Both timestamps are formatted with YMD_DATE_FORMAT and joined by a tilde.
   */
  private String getDayString(long start, long end) {
    return EasyReadDataFormat.YMD_DATE_FORMAT.format(start) + "~" + EasyReadDataFormat.YMD_DATE_FORMAT.format(end);
  }

  @Override
  public void onClick(View v) {
    // Each case logs the tap to analytics before it navigates.
    switch (v.getId()) {
      case R.id.city_layout:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "选择城市点击", "", 1L);
        startActivityForResult(new Intent(getActivity(), CityListActivity.class), REQUEST_CITY);
        break;
      case R.id.district_layout:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "选择商圈点击", "", 1L);
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_area), "", getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        // Passes the current query so the area picker starts from it; the answer returns under
        // REQUEST_AREA.
        Intent areaIntent = HotelLandMarkSelectorActivity.genIntent(getActivity(), query, true);
        startActivityForResult(areaIntent, REQUEST_AREA);
        break;
      case R.id.date_layout:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "选择入住离店日期", "", 1L);
        Intent dateIntent = new Intent(getActivity(), CalendarActivity.class);
        // Hour-room mode sends the single date as both start and end.
        if (query != null && query.isHourRoom()) {
          dateIntent.putExtra("start", singleCheckinDate);
          dateIntent.putExtra("end", singleCheckinDate);
          dateIntent.putExtra("isHourRoom", true);
        } else {
          dateIntent.putExtra("start", checkinDate);
          dateIntent.putExtra("end", checkoutDate);
          dateIntent.putExtra("isHourRoom", false);
        }
        startActivityForResult(dateIntent, REQUEST_CALENDAR);
        break;
      case R.id.sure:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "查找酒店点击", "", 1L);
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_search));
        Intent intent = new HotelUri.Builder("hotel/list").toIntent();
        // Only the hour-room flag travels in this intent.
        intent.putExtra("hourRoom", query.isHourRoom());
        startActivity(intent);
        break;
      case R.id.promotions:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "优惠活动点击", "", 1L);
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_preferential));
        startActivity(new Intent(getActivity(), PromotionsActivity.class));
        break;
      case R.id.mine:
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_main), "我的点击", "", 1L);
        AnalyseUtils.mge(getString(R.string.cid_main), getString(R.string.act_main_mine));
        startActivity(new Intent(getActivity(), MineActivity.class));
        // Sets the static flag so later expiry checks hide the badge; a badge already shown stays
        // until the next showNotifyIcon call.
        clearNotify();
        break;
    }
  }

  private void showNotify() {
    // A pending pay-success flag shows the badge directly, with no order request.
    boolean isPaySuccess = SharedPreferenceSettings.getInstance(getActivity()).getPaySuccessNotifyFlag();
    if (isPaySuccess) {
      showNotifyIcon(true);
    } else {
      checkExpireOrder();
    }
  }

  private void clearNotify() {
    showed = true;
  }

  private void checkExpireOrder () {
    // Loads orders in the background; the badge shows only when at least one order is about to
    // expire and mine has not been tapped.
    new CodeOrderAsyncTask(getActivity(), false) {
      @Override
      protected void onSuccess(List<Order> data) throws Exception {
        boolean found = CouponExpiredUtils.getToExpireOrderCount(data) > 0;
        showNotifyIcon(!showed && found);
      }
    }.execute();
  }

  /**
   * The badge is the right compound drawable; the left icon is always set back to the mine icon.
   */
  private void showNotifyIcon(boolean show) {
    if (show) {
      ((TextView) getView().findViewById(R.id.mine)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mine_mt, 0, R.drawable.ic_notify_expire, 0);
    } else {
      ((TextView) getView().findViewById(R.id.mine)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mine_mt, 0, 0, 0);
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
    // The flag is set before the date row is redrawn, so the row switches between the one-line and
    // two-line layouts.
    AnalyseUtils.mge(getString(R.string.cid_main), getString(checkId == R.id.tab_right ? R.string.act_main_hourroom : R.string.act_main_dayroom));
    if (query != null) {
      query.setHourRoom(checkId == R.id.tab_right);
    }
    bindCheckDateView(checkinDate, checkoutDate, singleCheckinDate);
    SharedPreferencesUtils.apply(pres.edit().putString(QUERY_KEY, Query.genSerialization(query)));
  }
}
