/*
 * Lets the user narrow a hotel search by location, a wifi checkbox and a price band, then returns
 * the choice as JSON to the caller. onCreate reads the launch extras into a SearchParams, builds
 * the parallel price label and value lists and calls bindFilter, which paints the views from that
 * object; every later change writes straight into the same SearchParams. Location choices come
 * back from two picker activities through onActivityResult, the seek bar reports through
 * onRangeChanged, and the submit button serialises either the whole filter or, in price mode, only
 * its range.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.meituan.android.widget.HotelRangeSeekBar;
import com.meituan.android.widget.RangeChangeCallback;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.hotel.filter.AreaSubwayFragment;
import com.sankuai.hotel.hotel.filter.FilterAreaSubwayActivity;
import com.sankuai.hotel.selectordialog.AllCityDistrict;

import java.util.ArrayList;
import java.util.List;

/**
 * Three launch flags shape the screen: around swaps the area picker for a distance picker,
 * hourRoom hides the price slider, and priceMode hides the other rows and returns only the price.
 */
public class HotelFilterActivity extends ActionBarActivity
        implements View.OnClickListener, RangeChangeCallback {
    private boolean around;
    /**
     * Each of the *Tracked flags makes its analytics event fire at most once per activity
     * instance.
     */
    private boolean areaTracked;
    /**
     * Parallel to priceValues: slider position i shows priceLabels[i] and stands for
     * priceValues[i].
     */
    private List<String> priceLabels;
    private List<Integer> priceValues;
    private boolean priceMode;
    private boolean rangeTracked;
    /**
     * The single working copy of the search settings; it is edited in place and serialised on
     * submit.
     */
    private SearchParams filter;
    private boolean hourRoom;
    private boolean priceSliderTracked;
    private boolean wifiTracked;
    private boolean resetTracked;

    @Inject
    @Named("filter")
    private SharedPreferences pres;

    private void bindFilter() {
        // 8 and 0 are View.GONE and View.VISIBLE, so the other row is hidden in price mode.
        findViewById(R.id.other).setVisibility(this.priceMode ? 8 : 0);
        if (this.around) {
            ((TextView) findViewById(R.id.pstLab)).setText("距离");
            // A distance of zero or less shows the whole-city entry instead of looking up a key.
            RangeEnum range = this.filter.getDistance() > 0L ? RangeEnum.getByKey(this.filter.getDistance()) : RangeEnum.WHOLECITY;
            ((TextView) findViewById(R.id.pstValue)).setText(range.getValue());
        } else if (this.filter.isAnyArea()) {
            // When isAnyArea is true the label comes from the DistrictRange held by getSort,
            // otherwise from the subway station pair in getArea.
            DistrictRange districtRange = this.filter.getSort();
            ((TextView) findViewById(R.id.pstValue)).setText(districtRange.getDisplayName());
        } else {
            SubwayStationPair subwayStationPair = this.filter.getArea();
            ((TextView) findViewById(R.id.pstValue)).setText(subwayStationPair.getDisplayName());
        }
        ((CheckBox) findViewById(R.id.checked)).setChecked(this.filter.isPending());
        findViewById(R.id.priceLay).setVisibility(!this.hourRoom ? 0 : 8);
        if (!this.hourRoom) {
            int max = this.filter.getRange().max;
            int min = this.filter.getRange().min;
            // indexOf maps stored prices back to slider positions; the default IntRange(0, -1)
            // gives indices 0 and 5, the full span. A price not found in priceValues gives -1.
            int maxIndex = this.priceValues.indexOf(max);
            int minIndex = this.priceValues.indexOf(min);
            ((HotelRangeSeekBar) findViewById(R.id.seekbar)).init(this.priceLabels,
                    (view, left, right) -> onRangeChanged(left, right), minIndex, maxIndex);
        }
    }

    @Override
    public final void onRangeChanged(int minIndex, int maxIndex) {
        // Translates slider indices back to prices, e.g. left 1 and right 3 store IntRange(5000,
        // 15000).
        int min = this.priceValues.get(minIndex).intValue();
        int max = this.priceValues.get(maxIndex).intValue();
        this.filter.setRange(new IntRange(min, max));
        if (!this.priceSliderTracked) {
            this.priceSliderTracked = true;
            EasyTracker.getTracker().sendEvent("筛选点击", "价格滑动点击", "", Long.valueOf(1L));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the distance picker and request 1 is the area/subway picker.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // A missing extra falls back to the whole-city key.
                RangeEnum range = RangeEnum.getByKey(data.getLongExtra("distance", RangeEnum.WHOLECITY.getKey()));
                ((TextView) findViewById(R.id.pstValue)).setText(range.getValue());
                this.filter.setDistance(range.getKey());
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String areaJson = data.getStringExtra("area");
            // is_area defaults to true, so a result without the flag is parsed as a DistrictRange.
            if (data.getBooleanExtra("is_area", true)) {
                DistrictRange districtRange = this.gson.fromJson(areaJson, DistrictRange.class);
                ((TextView) findViewById(R.id.pstValue)).setText(districtRange.getDisplayName());
                this.filter.setSort(districtRange);
                // Choosing a district clears any subway selection; the subway branch leaves the
                // sort value as it is.
                this.filter.setArea((SubwayStationPair) null);
            } else {
                SubwayStationPair subwayStationPair = this.gson.fromJson(areaJson, SubwayStationPair.class);
                ((TextView) findViewById(R.id.pstValue)).setText(subwayStationPair.getDisplayName());
                this.filter.setArea(subwayStationPair);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pst) {
            if (this.around) {
                if (!this.rangeTracked) {
                    this.rangeTracked = true;
                    EasyTracker.getTracker().sendEvent("筛选点击", "距离选择点击", "", Long.valueOf(1L));
                }
                // The current distance is passed so the picker can start from it; its answer comes
                // back under request 0.
                Intent intent = new Intent(getApplicationContext(), RangeFilterActivity.class);
                intent.putExtra("distance", this.filter.getDistance());
                startActivityForResult(intent, 0);
            } else {
                if (!this.areaTracked) {
                    this.areaTracked = true;
                    EasyTracker.getTracker().sendEvent("筛选点击", "商圈点击", "", Long.valueOf(1L));
                }
                Intent intent = new Intent(this, FilterAreaSubwayActivity.class);
                intent.putExtra("is_area", this.filter.isAnyArea());
                // Hour-room searches open the picker with TYPE_SUBWAY instead of TYPE_ALL.
                intent.putExtra("room_type", this.hourRoom ? AreaSubwayFragment.TYPE_SUBWAY : AreaSubwayFragment.TYPE_ALL);
                if (this.filter.isAnyArea()) {
                    intent.putExtra("area", this.gson.toJson(this.filter.getSort()));
                } else {
                    intent.putExtra("area", this.gson.toJson(this.filter.getArea()));
                }
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.hasWifi) {
            if (!this.wifiTracked) {
                this.wifiTracked = true;
                EasyTracker.getTracker().sendEvent("筛选点击", "wifi点击", "", Long.valueOf(1L));
            }
            // The checkbox sits inside the clicked row, so it is looked up from that view; its
            // toggled state is mirrored into setPending.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checked);
            boolean checked = checkBox.isChecked();
            checkBox.setChecked(!checked);
            this.filter.setPending(!checked);
        } else if (id == R.id.submit) {
            // Prices are divided by 100 for the event label, e.g. a range of 5000 to 15000 gives
            // the label 区间:50-150.
            int min = this.filter.getRange().min / 100;
            int max = this.filter.getRange().max / 100;
            EasyTracker.getTracker().sendEvent("价格筛选页", "区间:" + min + "-" + max, "", Long.valueOf(1L));
            Intent intent = new Intent();
            // Price mode returns only the range under the price key; otherwise the whole
            // SearchParams goes back under filter.
            if (this.priceMode) {
                intent.putExtra("price", this.gson.toJson(this.filter.getRange()));
            } else {
                intent.putExtra("filter", this.gson.toJson(this.filter));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_filter);
        setHomeAsUpEnable(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each flag is false unless its extra is present and true.
            this.hourRoom = extras.containsKey("hour_room") && extras.getBoolean("hour_room");
            this.around = extras.containsKey("around") && extras.getBoolean("around");
            this.priceMode = extras.containsKey("price") && extras.getBoolean("price");
            if (extras.containsKey("arg_filter")) {
                String json = extras.getString("arg_filter");
                this.filter = this.gson.fromJson(json, SearchParams.class);
            }
        }
        // Without arg_filter the filter starts at the all-city district with the unlimited price
        // range.
        if (this.filter == null) {
            this.filter = new SearchParams();
            this.filter.setSort(new DistrictRange(AllCityDistrict.createAllCity(), null));
            this.filter.setRange(new IntRange(0, -1));
        }
        if (this.priceMode) {
            setTitle("价格");
        } else {
            setTitle(R.string.title_filter);
        }
        this.priceLabels = new ArrayList<>();
        this.priceLabels.add("¥0");
        this.priceLabels.add("¥50");
        this.priceLabels.add("¥100");
        this.priceLabels.add("¥150");
        this.priceLabels.add("¥200");
        this.priceLabels.add("不限");
        // Prices in cents, matching the labels above; -1 means no upper limit
        this.priceValues = new ArrayList<>();
        this.priceValues.add(Integer.valueOf(0));
        this.priceValues.add(Integer.valueOf(5000));
        this.priceValues.add(Integer.valueOf(10000));
        this.priceValues.add(Integer.valueOf(15000));
        this.priceValues.add(Integer.valueOf(20000));
        this.priceValues.add(Integer.valueOf(-1));
        // bindFilter reads priceValues, so it must run after both price lists are built.
        bindFilter();
        findViewById(R.id.pst).setOnClickListener(this);
        findViewById(R.id.hasWifi).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!this.priceMode) {
            // 6 combines the always and with-text show-as-action flags; the item is left out in
            // price mode.
            menu.add("恢复默认").setShowAsActionFlags(6);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The reset item is recognised by its title, so this string must match the one added in
        // onCreateOptionsMenu.
        if (item.getTitle().equals("恢复默认")) {
            if (!this.priceMode) {
                // Defaults differ by mode: a 3 km radius for nearby searches and the whole city
                // otherwise; the price range is only reset when the slider is shown.
                if (this.around) {
                    this.filter.setDistance(RangeEnum.THREE_KM.getKey());
                } else {
                    this.filter.setSort(new DistrictRange(AllCityDistrict.createAllCity(), null));
                }
                this.filter.setPending(false);
                if (!this.hourRoom) {
                    this.filter.setRange(new IntRange(0, -1));
                }
            }
            // Redraw so the views show the restored defaults.
            bindFilter();
            if (!this.resetTracked) {
                this.resetTracked = true;
                EasyTracker.getTracker().sendEvent("筛选点击", "恢复默认点击", "", Long.valueOf(1L));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
