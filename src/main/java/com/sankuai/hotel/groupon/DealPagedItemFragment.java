/*
 * Supplies a paged deal list to the paged list fragment it extends by filling in its hooks: the
 * starting search filter, the pager that fetches pages, the row adapter, the empty-list text and
 * an optional advert header. The filter from initFilter feeds both createPager, which turns it
 * into the deal list request query, and the adapter's sort key. Each page of Deal objects handed
 * to notifyAdapter is converted to DealBean rows before the adapter sees it. Item clicks read
 * those beans back to open the deal screen.
 */
package com.sankuai.hotel.groupon;

import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.meituan.adview.AdView;
import com.meituan.adview.Adverter;
import com.sankuai.hotel.ActivityIntentBuilder;
import com.sankuai.hotel.AppConfig;
import com.sankuai.hotel.R;
import com.sankuai.hotel.SearchFilter;
import com.sankuai.hotel.base.ScrollListener;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.selectordialog.RangeSelector;
import com.sankuai.hotel.web.MainPagedItemFragment;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.ExtrasPageIterator;
import com.sankuai.meituan.model.datarequest.ExtrasResourcePager;
import com.sankuai.meituan.model.datarequest.Request;
import com.sankuai.meituan.model.datarequest.groupon.DealListRequest;
import com.sankuai.meituan.model.dataset.ResourcePager;

import java.util.List;

import unnamed.ImagePool;

public class DealPagedItemFragment extends MainPagedItemFragment<Deal> implements View.OnClickListener, ScrollListener {
    @Inject
    private Adverter adverter;

    @Inject
    private CityStore cityStore;

    @Inject
    private DealBeanController dealBeanController;

    @Inject
    private ImagePool imagePool;

    @Inject
    private UserCenter userCenter;

    /**
     * Set only when addAdvertView finds a current city; otherwise it stays null, and onDestroy
     * then passes null to destroyAdView.
     */
    private AdView adView;

    /**
     * Converts the user center's id to its string form for the advert builder's setUserId.
     */
    private String getUserId() {
        return String.valueOf(userCenter.getUserId());
    }

    @Override
    protected void addAdvertView() {
        // With no current city no advert view is built or added, so the list gets no header.
        City city = cityStore.getCity();
        if (city != null) {
            adView = adverter.newBuilder(city.getName()).setAppName("hotel")
                    .setCloseDrawable(getResources().getDrawable(R.drawable.ic_advert_close)).setListView(getListView()).setPositionId("102")
                    .setChannel(AppConfig.channel).setVersion(String.valueOf(AppConfig.versionCode)).setUserId(getUserId()).setDeviceId(AppConfig.deviceId)
                    .setCityId(String.valueOf(city.getId())).setType(1).build();
            // The advert is added as a list header with no data object and marked selectable.
            getListView().addHeaderView(adView, null, true);
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter starts with the sort key of the filter in effect when it is created;
        // notifyAdapter refreshes that key later.
        return new DealListAdapter(getActivity(), imagePool, filter.getSort().getKey());
    }

    @Override
    protected ResourcePager<Deal> createPager(boolean fromNet) {
        // The query is built from the filter each time a pager is created, so filter changes reach
        // the request only through a new pager.
        DealListRequest request = new DealListRequest(SearchFilter.toQuery(filter));
        // fromNet forces the network origin; otherwise the origin is left unspecified.
        ExtrasPageIterator<DealListRequest, Deal> iterator = new ExtrasPageIterator<>(request,
                fromNet ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
        return new ExtrasResourcePager<>(iterator);
    }

    @Override
    protected String getEmptyText() {
        // Html.fromHtml turns the br tag into a line break and toString drops any styling, so the
        // empty view gets plain two-line text.
        return Html.fromHtml("\u8be5\u6761\u4ef6\u4e0b\u6682\u65f6\u6ca1\u6709\u56e2\u8d2d\u5355\u54e6 <br/> \u8bf7\u5148\u770b\u770b\u5176\u4ed6\u7684\u5427")
                .toString();
    }

    @Override
    protected String getFilterKey() {
        return "key_deal_filter";
    }

    @Override
    protected SearchFilter initFilter() {
        // A fresh filter with a fixed category id, whose range and sort depend on
        // cityStore.isCitySame().
        SearchFilter filter = new SearchFilter();
        filter.setCate("20");
        // When isCitySame is true the list starts at a three-kilometre range sorted by distance;
        // otherwise it uses the range selector's default range and the default sort.
        if (cityStore.isCitySame()) {
            filter.setRange(RangeEnum.THREE_KM);
            filter.setSort(SortEnum.DISTANCE);
        } else {
            filter.setRange(RangeSelector.defaultRange());
            filter.setSort(SortEnum.DEFAULT);
        }
        filter.setCity(cityStore.getCity());
        return filter;
    }

    @Override
    protected void notifyAdapter(List<Deal> pageList) {
        // The cast relies on the list adapter being the DealListAdapter returned by createAdapter.
        DealListAdapter adapter = (DealListAdapter) getListAdapter();
        List<DealBean> dataList = dealBeanController.convertDealBean(pageList);
        // The sort key is pushed before the data, so the new rows are rendered with the filter's
        // current sort.
        adapter.setSort(filter.getSort().getKey());
        adapter.setData(dataList);
    }

    @Override
    public void onDestroy() {
        // The advert view is released before the superclass teardown.
        adverter.destroyAdView(adView);
        super.onDestroy();
    }

    @Override
    protected void onItemClick(ListView listView, View view, int position, long id) {
        // Negative positions are ignored; otherwise an analytics event is sent, and the item,
        // which must be a DealBean, supplies the Deal passed as an extra and the id appended to
        // the intent.
        if (position >= 0) {
            EasyTracker.getTracker()
                    .sendEvent(getString(R.string.ct_deal_list), getString(R.string.act_deal), "", Long.valueOf(1));
            Deal deal = ((DealBean) getListAdapter().getItem(position)).getDeal();
            startActivity(new ActivityIntentBuilder("deal").putExtra("deal", deal).appendId(
                    deal.getId().longValue()).build());
        }
    }
}
