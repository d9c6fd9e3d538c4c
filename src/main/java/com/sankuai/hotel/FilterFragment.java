/*
 * Holds a search filter made of one position choice (district, school or distance range), a sort
 * order and an extra filter result, and keeps it in step with the UI, SharedPreferences and a host
 * callback. onCreate restores the filter from preferences or builds a default. onActivityCreated
 * empties the area and school adapters and starts a loader that fills them for the current city.
 * onViewCreated wires the three tap areas, shows the current labels and calls syncCityId, which
 * may replace the filter. Each selector dialog reports back through the listener methods, which
 * change the filter and call onQueryChanged to save it and notify the callback.
 */
package com.sankuai.hotel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.base.AsyncListLoader;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.widget.ExpandableSelectorDialogFragment;
import com.sankuai.hotel.base.widget.ItemSelectedListener;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.controller.SortController;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.selectordialog.AbstractListSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.AreaAdapter;
import com.sankuai.hotel.selectordialog.AreaAndSchoolSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.AreaSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.DefaultRangeProvider;
import com.sankuai.hotel.selectordialog.DoneSelectedListener;
import com.sankuai.hotel.selectordialog.FilterSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.ListItemSelectedListener;
import com.sankuai.hotel.selectordialog.RangeAdapter;
import com.sankuai.hotel.selectordialog.RangeSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.SchoolAdapter;
import com.sankuai.hotel.selectordialog.SchoolSelectorDialogFragment;
import com.sankuai.hotel.selectordialog.SortAdapter;
import com.sankuai.hotel.selectordialog.SortSelectorDialogFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.datarequest.ComboRequest;
import com.sankuai.meituan.model.datarequest.Request;
import com.sankuai.meituan.model.datarequest.district.DistrictListRequest;
import com.sankuai.meituan.model.datarequest.school.SchoolListRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public abstract class FilterFragment
  extends BaseRoboFragment
  implements LoaderManager.LoaderCallbacks, View.OnClickListener, ItemSelectedListener, ListItemSelectedListener, DoneSelectedListener
{
  public static final String ARG_ORIGIN = "origin";
  public static final int ORIGIN_DEAL = 1;
  public static final int ORIGIN_HOTEL = 2;
  public static final String PRES_DEAL_FILTER_KEY = "key_deal_filter";
  public static final String PRES_HOTEL_FILTER_KEY = "key_hotel_filter";
  /**
   * The dialog code below writes these same tag strings as literals, so changing a value here does
   * not change the tags actually used.
   */
  public static final String TAG_DIALOG_AREA = "areaTag";
  public static final String TAG_DIALOG_RANGE = "rangeTag";
  public static final String TAG_DIALOG_SCHOOL = "schoolTag";
  public static final String TAG_DIALOG_SELECT = "selectTag";
  public static final String TAG_DIALOG_SORT = "sortTag";
  @Inject
  private AreaAdapter areaAdapter;
  private FilterCallback callback;
  @Inject
  private CityStore cityStore;
  /**
   * The selection handlers keep at most one of district, school and range set, since each one
   * clears the other two.
   */
  private SearchFilter filter;
  /**
   * Set in onCreateLoader and cleared in onLoadFinished; while it is true the area dialog only
   * opens when the city store reports the same city.
   */
  private boolean isLoading;
  @Inject
  @Named("filter")
  private SharedPreferences pres;
  @Inject
  private RangeAdapter rangeAdapter;
  @Inject
  private SchoolAdapter schoolAdapter;
  @Inject
  private SortAdapter sortAdapter;
  @InjectView(R.id.position)
  private TextView textViewPosition;
  @InjectView(R.id.sort)
  private TextView textViewSort;
  
  /**
   * The position label is chosen by priority district, then school, then range, and stays empty
   * when none is set.
   */
  private void bindFilterView()
  {
    String str = "";
    if (this.filter.getDistrict() != null) {
      str = this.filter.getDistrict().getName();
    } else if (this.filter.getSchool() != null) {
      str = this.filter.getSchool().getName();
    } else if (this.filter.getRange() != null) {
      str = this.filter.getRange().getText();
    }
    this.textViewPosition.setText(str);
    this.textViewSort.setText(this.filter.getSort().getValue());
  }
  
  /**
   * Keeps only entries of type 0; a null or empty input gives an empty list, never null.
   */
  private List<District> getAreas(List<District> districts)
  {
    List<District> areas = new ArrayList<District>();
    if (!CollectionUtils.isEmpty(districts))
    {
      Iterator<District> iterator = districts.iterator();
      while (iterator.hasNext())
      {
        District district = iterator.next();
        // type 0 marks an administrative area
        if (district.getType().intValue() == 0) {
          areas.add(district);
        }
      }
    }
    return areas;
  }
  
  /**
   * -1 stands for no current city and is passed on as the city id of both list requests.
   */
  private long getCityId()
  {
    if (this.cityStore.getCity() == null) {
      return -1L;
    }
    return this.cityStore.getCity().getId();
  }
  
  /**
   * Starting with empty data means a dialog opened before the load finishes shows an empty list
   * instead of stale entries.
   */
  private void initAreaData()
  {
    this.areaAdapter.setData(new ArrayList());
  }
  
  private void initSchoolData()
  {
    this.schoolAdapter.setData(new ArrayList());
  }
  
  /**
   * Does nothing until both a callback and a filter exist. The filter is written before the
   * callback runs, so the next onCreate restores the newest choice. commit writes synchronously.
   */
  private void onQueryChanged()
  {
    if ((this.callback != null) && (this.filter != null))
    {
      this.pres.edit().putString(getFilterKey(), SearchFilter.serialize(this.filter)).commit();
      this.callback.onFilterChanged(this.filter);
    }
  }
  
  /**
   * 0 is View.VISIBLE and 8 is View.GONE. getView() must already exist, which holds when this runs
   * from onViewCreated.
   */
  private void setSelectView()
  {
    if (hasFilterTab())
    {
      getView().findViewById(R.id.selectLay).setVisibility(0);
      getView().findViewById(R.id.divider).setVisibility(0);
      return;
    }
    getView().findViewById(R.id.selectLay).setVisibility(8);
    getView().findViewById(R.id.divider).setVisibility(8);
  }
  
  /**
   * The bundle picks the dialog tab: school first, then district (with its group and child
   * positions), then range. A range opens the range tab only for the same city, otherwise the area
   * tab. With no position set, no tab is passed. The range list is refilled on each open.
   */
  private void showAreaSelectorDialog()
  {
    if ((!this.isLoading) || (this.cityStore.isCitySame()))
    {
      Bundle bundle = new Bundle();
      this.rangeAdapter.setData(SortController.getDistance());
      if (this.filter.getSchool() != null)
      {
        bundle.putString("dialogTag", "schoolTag");
        bundle.putInt("school_selection", this.schoolAdapter.getPosition(this.filter.getSchool()));
      }
      else if (this.filter.getDistrict() != null)
      {
        bundle.putString("dialogTag", "areaTag");
        int[] positions = this.areaAdapter.getPosition(this.filter.getDistrict());
        bundle.putInt("checkedGroup", positions[0]);
        bundle.putInt("checkedChild", positions[1]);
      }
      else if (this.filter.getRange() != null)
      {
        if (this.cityStore.isCitySame())
        {
          bundle.putInt("range_selection", this.rangeAdapter.getPosition(this.filter.getRange()));
          bundle.putString("dialogTag", "rangeTag");
        }
        else
        {
          bundle.putString("dialogTag", "areaTag");
        }
      }
      AreaAndSchoolSelectorDialogFragment dialogFragment = new AreaAndSchoolSelectorDialogFragment();
      dialogFragment.setArguments(bundle);
      dialogFragment.setTargetFragment(this, 0);
      dialogFragment.show(getChildFragmentManager(), "areaTag");
    }
  }
  
  /**
   * Passes the previous wifi, min and max values so the dialog can show them; the result comes
   * back through onDoneSelected.
   */
  private void showSelectorDialog()
  {
    FilterSelectorDialogFragment dialogFragment = new FilterSelectorDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("height", -2);
    if (this.filter.getFilterResult() != null)
    {
      bundle.putBoolean("wifi", this.filter.getFilterResult().isWifi());
      bundle.putString("min", this.filter.getFilterResult().getMin());
      bundle.putString("max", this.filter.getFilterResult().getMax());
    }
    dialogFragment.setArguments(bundle);
    dialogFragment.setTargetFragment(this, 0);
    dialogFragment.show(getChildFragmentManager(), "selectTag");
  }
  
  /**
   * The sort list is refilled from getSorts() on every open, and the current sort's position is
   * sent as the preselected row.
   */
  private void showSortSelectorDialog()
  {
    this.sortAdapter.setData(getSorts());
    this.sortAdapter.notifyDataSetChanged();
    SortSelectorDialogFragment dialogFragment = new SortSelectorDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("selection", this.sortAdapter.getPosition(this.filter.getSort()));
    bundle.putInt("height", -2);
    dialogFragment.setArguments(bundle);
    dialogFragment.setTargetFragment(this, 0);
    dialogFragment.show(getChildFragmentManager(), "sortTag");
  }
  
  /**
   * Preference key under which this screen's serialized filter is read in onCreate and written in
   * onQueryChanged.
   */
  protected abstract String getFilterKey();
  
  /**
   * Default origin label passed first in each tracking call below; subclasses may override it.
   */
  protected String getOrigin()
  {
    return "不明来源";
  }
  
  protected abstract List<SortEnum> getSorts();
  
  protected abstract boolean hasFilterTab();
  
  protected abstract String initCategoryId();
  
  /**
   * For the same city the default is a 3 km range sorted by distance. Otherwise it uses the
   * provider's default range and the subclass's initSort(). The city is recorded so syncCityId can
   * later detect a change.
   */
  protected SearchFilter initFilter()
  {
    SearchFilter searchFilter = new SearchFilter();
    searchFilter.setCategoryId(initCategoryId());
    if (this.cityStore.isCitySame())
    {
      searchFilter.setRange(RangeEnum.THREE_KM);
      searchFilter.setSort(SortEnum.DISTANCE);
    }
    else
    {
      searchFilter.setRange(DefaultRangeProvider.getDefaultRange());
      searchFilter.setSort(initSort());
    }
    searchFilter.setCity(this.cityStore.getCity());
    return searchFilter;
  }
  
  protected abstract SortEnum initSort();
  
  /**
   * Adapters are emptied before the loader starts so that a delivered result is not overwritten
   * afterwards.
   */
  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    initAreaData();
    initSchoolData();
    getLoaderManager().initLoader(0, null, this);
  }
  
  /**
   * The callback is looked up in this order: parent fragment, target fragment, activity. If none
   * implements FilterCallback it stays null and onQueryChanged does nothing.
   */
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    if ((getParentFragment() instanceof FilterCallback)) {
      this.callback = ((FilterCallback)getParentFragment());
    } else if ((getTargetFragment() instanceof FilterCallback)) {
      this.callback = ((FilterCallback)getTargetFragment());
    } else if ((activity instanceof FilterCallback)) {
      this.callback = ((FilterCallback)activity);
    }
  }
  
  /**
   * A child pick from the area dialog becomes the district filter. The tracking label depends on
   * whether the child equals its group.
   */
  @Override
  public void onChildSelected(ExpandableSelectorDialogFragment dialogFragment, Object group, Object child)
  {
    if ((dialogFragment instanceof AreaSelectorDialogFragment) && (child != null))
    {
      com.google.analytics.tracking.android.n.b().a(getOrigin(), "区域筛选", child.equals(group) ? "按行政区" : "按商圈", Long.valueOf(1L));
      District district = (District)child;
      this.filter.setDistrict(district);
      this.filter.setSchool((School)null);
      this.filter.setRange((RangeEnum)null);
      this.textViewPosition.setText(district.getName());
      onQueryChanged();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.positionLay) {
      showAreaSelectorDialog();
    } else if (id == R.id.sortLay) {
      showSortSelectorDialog();
    } else if (id == R.id.selectLay) {
      showSelectorDialog();
    }
  }
  
  /**
   * Runs before the view exists, so bindFilterView in onViewCreated always has a filter to read.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    if (this.pres.contains(getFilterKey())) {
      this.filter = SearchFilter.deserialize(this.pres.getString(getFilterKey(), ""));
    } else {
      this.filter = initFilter();
    }
  }
  
  /**
   * District and school lists are fetched together as one ComboRequest for the same city id,
   * possibly -1.
   */
  @Override
  public Loader onCreateLoader(int id, Bundle bundle)
  {
    this.isLoading = true;
    List<Request> requests = new ArrayList<Request>();
    long cityId = getCityId();
    requests.add(new DistrictListRequest(cityId));
    requests.add(new SchoolListRequest(cityId));
    return new FilterDataLoader(this, getActivity(), new ComboRequest(requests));
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    return inflater.inflate(R.layout.layout_filter, container, false);
  }
  
  /**
   * Cleared so later selections do not call into a detached host.
   */
  @Override
  public void onDetach()
  {
    super.onDetach();
    this.callback = null;
  }
  
  /**
   * Only the filter result is replaced; position and sort keep their values.
   */
  @Override
  public void onDoneSelected(FilterResult filterResult)
  {
    this.filter.setFilterResult(filterResult);
    onQueryChanged();
  }
  
  /**
   * A group pick is treated as choosing the whole group as the district.
   */
  @Override
  public void onGroupSelected(ExpandableSelectorDialogFragment dialogFragment, Object group)
  {
    if (((dialogFragment instanceof AreaSelectorDialogFragment)) && (group != null))
    {
      com.google.analytics.tracking.android.n.b().a(getOrigin(), "区域筛选", "按行政区", Long.valueOf(1L));
      District district = (District)group;
      this.filter.setDistrict(district);
      this.filter.setSchool((School)null);
      this.filter.setRange((RangeEnum)null);
      this.textViewPosition.setText(district.getName());
      onQueryChanged();
    }
  }
  
  /**
   * A null item is ignored. Each non-null branch ends in onQueryChanged.
   */
  @Override
  public void onItemSelected(AbstractListSelectorDialogFragment dialogFragment, Object item)
  {
    if (item != null)
    {
      if ((dialogFragment instanceof SchoolSelectorDialogFragment))
      {
        com.google.analytics.tracking.android.n.b().a(getOrigin(), "区域筛选", "按学校", Long.valueOf(1L));
        School school = (School)item;
        this.filter.setSchool(school);
        this.filter.setRange((RangeEnum)null);
        this.filter.setDistrict((District)null);
        this.textViewPosition.setText(school.getName());
      }
      else if ((dialogFragment instanceof RangeSelectorDialogFragment))
      {
        RangeEnum range = (RangeEnum)item;
        this.filter.setSchool((School)null);
        this.filter.setDistrict((District)null);
        this.filter.setRange(range);
        this.textViewPosition.setText(range.getText());
        com.google.analytics.tracking.android.n.b().a(getOrigin(), "附近筛选", range.getText(), Long.valueOf(1L));
      }
      else
      {
        SortEnum sort = (SortEnum)item;
        this.filter.setSort(sort);
        this.textViewSort.setText(sort.getValue());
        com.google.analytics.tracking.android.n.b().a(getOrigin(), "排序", sort.getValue(), Long.valueOf(1L));
      }
      onQueryChanged();
    }
  }
  
  /**
   * If the combined load has an exception or no data, the adapters keep their current contents.
   * Otherwise each result is matched to its request by type, and a failed request gives an empty
   * list.
   */
  @Override
  public void onLoadFinished(Loader loader, Object data)
  {
    AsyncListLoader listLoader = (AsyncListLoader)loader;
    this.isLoading = false;
    if ((listLoader.getException() == null) && (data != null))
    {
      Iterator iterator = ((Map)data).entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        Request request = (Request)entry.getKey();
        Object value = entry.getValue();
        // a failed request carries its exception as the value
        boolean succeeded = (value != null) && (!(value instanceof Exception));
        if ((request instanceof DistrictListRequest))
        {
          List list;
          if (succeeded) {
            list = (List)value;
          } else {
            list = new ArrayList();
          }
          // Districts are filtered to type 0 entries before reaching the adapter.
          this.areaAdapter.setData(getAreas(list));
        }
        else if ((request instanceof SchoolListRequest))
        {
          List list;
          if (succeeded) {
            list = (List)value;
          } else {
            list = new ArrayList();
          }
          this.schoolAdapter.setData(list);
        }
      }
    }
  }
  
  /**
   * Nothing is released on reset; the adapters keep their data.
   */
  @Override
  public void onLoaderReset(Loader loader) {}
  
  /**
   * Labels are bound first, then syncCityId may swap the filter and bind again.
   */
  @Override
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    view.findViewById(R.id.positionLay).setOnClickListener(this);
    view.findViewById(R.id.sortLay).setOnClickListener(this);
    view.findViewById(R.id.selectLay).setOnClickListener(this);
    bindFilterView();
    setSelectView();
    syncCityId();
  }
  
  /**
   * Rebuilds the filter when it has no city, or when the store's city is known and differs. For
   * example, filter city 10 with store city 20 gives a new default; with no store city the id is
   * -1 and the filter is kept.
   */
  public void syncCityId()
  {
    long currentCityId;
    if ((this.filter != null) && (this.filter.getCity() != null))
    {
      long filterCityId = this.filter.getCity().getId();
      if (this.cityStore.getCity() == null) {
        currentCityId = -1L;
      } else {
        currentCityId = this.cityStore.getCity().getId();
      }
      if ((currentCityId != -1L) && (currentCityId != filterCityId))
      {
        this.filter = initFilter();
        bindFilterView();
      }
    }
    else
    {
      this.filter = initFilter();
      bindFilterView();
    }
  }
}
