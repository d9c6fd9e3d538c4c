/*
 * Shows hotel markers on a map. When a marker is tapped, a popup listing that hotel's group deals
 * appears near it. onMarkerClick stores the tapped item and an anchor point, then restarts loader
 * 0. onCreateLoader shows the popup with a loading message and builds a loader that fetches the
 * hotel detail. onLoadFinished fills the popup with deal rows, or clears it and shows a toast on
 * failure. The popup is one view inside the MapView, found by POPUP_ID, and tapping the map hides
 * it.
 */
package com.sankuai.hotel.groupon;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AsyncListLoader;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.map.impl.AmapMarkerShowFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.datarequest.hotel.MultiHotelDetailRequest;
import com.sankuai.meituan.model.dataset.hotel.GroupInfo;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.HttpResponseException;

import unnamed.ToastUtil;

public class DealAmapFragment extends AmapMarkerShowFragment implements LoaderManager.LoaderCallbacks<Hotel> {

    /**
     * Fixed id given to the popup view so findViewById on the MapView can find it again.
     */
    private static final int POPUP_ID = 65537;

    /**
     * Both fields are set in onMarkerClick and read by the loader callbacks, so a marker click
     * must come before the loader is created.
     */
    private PoiItem onTapPoiItem;
    private GeoPoint markerPoint;

    @Inject
    private LayoutInflater inflater;

    private void addPopupWindow() {
        final MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, 17);
        this.getMapView().addView(getPopupWindow(), lp);
    }

    private void bindGroupViews(final LinearLayout infoListLayout, final String groupInfosStr) {
        // The group info arrives as a JSON string and is parsed into GroupInfo items with Gson.
        final List<GroupInfo> items = (List<GroupInfo>)GsonProvider.getInstance().get().fromJson(groupInfosStr, new TypeToken<List<GroupInfo>>() {
        }.getType());
        for (int i = 0, size = items.size(); i < size; i++) {
            final GroupInfo item = items.get(i);

            final View child = this.inflater.inflate(R.layout.layout_map_deal_item, null);
            // The item rides on the view's tag so the click handler can read which deal was
            // tapped.
            child.setTag(item);
            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    EasyTracker.getTracker().sendEvent("地图页面-团购", "item点击", "", Long.valueOf(1L));
                    final GroupInfo groupInfo = (GroupInfo)v.getTag();
                    startActivity(new HotelUri.Builder("deal").appendId(groupInfo.getDid()).toIntent());
                }
            });
            TextView tv = (TextView)child.findViewById(R.id.title);
            tv.setText(item.getTitle2());
            tv = (TextView)child.findViewById(R.id.price);
            // Both amounts are divided by 100 before display.
            tv.setText(String.valueOf(item.getPrice() / 100));
            tv = (TextView)child.findViewById(R.id.value);
            tv.setText(String.valueOf(item.getValue() / 100));
            // The original value is shown struck through next to the price.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            infoListLayout.addView(child);
            // A divider goes between rows but not after the last one.
            if (i != size - 1) {
                final View divider = new View(this.getActivity());
                divider.setBackgroundResource(R.drawable.divider_vertical);
                divider.setMinimumHeight(2);
                infoListLayout.addView(divider);
            }
        }
    }

    private LinearLayout findPopupWindow() {
        LinearLayout contentView = (LinearLayout)this.getMapView().findViewById(DealAmapFragment.POPUP_ID);
        // If the popup is gone from the MapView, it is added again and then looked up afresh.
        if (contentView == null) {
            this.addPopupWindow();
        }
        contentView = (LinearLayout)this.getMapView().findViewById(DealAmapFragment.POPUP_ID);
        return contentView;
    }

    @Override
    public Exception getException(final Loader loader) {
        final Context context = this.getActivity();
        Exception e = null;
        if (loader instanceof AsyncListLoader) {
            e = ((AsyncListLoader<?>)loader).clearException();
            if (e instanceof HttpResponseException && ((HttpResponseException)e).getStatusCode() >= 500) {
                e = new Exception(context.getString(R.string.data_error));
            }
        }
        return e;
    }

    private View getPopupWindow() {
        final View contentView = this.inflater.inflate(R.layout.layout_deal_map_item_window, null);
        contentView.setId(DealAmapFragment.POPUP_ID);
        return contentView;
    }

    @Override
    protected View getMarker(final PoiItem poiItem) {
        final View marker = this.inflater.inflate(R.layout.layout_deal_map_item, null);
        final TextView tv = (TextView)marker.findViewById(R.id.title);
        tv.setText(poiItem.b());
        return marker;
    }

    @Override
    public Loader<Hotel> onCreateLoader(final int id, final Bundle args) {
        final LinearLayout contentView = this.findPopupWindow();
        final LinearLayout infoListLayout = (LinearLayout)contentView.findViewById(R.id.groupInfos);
        // Rows from a previous marker are removed before the loading text is shown.
        infoListLayout.removeAllViews();
        final MapView.LayoutParams lp = (MapView.LayoutParams)contentView.getLayoutParams();
        lp.b = this.markerPoint;
        final TextView tv = new TextView(this.getActivity());
        tv.setText("正在为你加载");
        tv.setTextSize(16.0f);
        infoListLayout.addView(tv);
        // The popup is made visible and laid out again so the loading text shows while the fetch
        // runs.
        contentView.setVisibility(View.VISIBLE);
        this.getMapView().updateViewLayout(contentView, lp);
        // The value is captured at creation so this loader keeps fetching for the marker that
        // started it.
        final Long poiId = Long.valueOf(this.onTapPoiItem.e());
        final Loader<Hotel> loader = new AsyncListLoader<Hotel>(this.getActivity()) {

            @Override
            protected Hotel loadData() throws IOException {
                // The deal map's hotel comes with its group info, which only the hotel detail list
                // carries.
                final List<Hotel> hotels = new MultiHotelDetailRequest(poiId).execute(Request.Origin.UNSPECIFIED);
                // An empty or null response yields null, which onLoadFinished treats as a failure.
                return CollectionUtils.isEmpty(hotels) ? null : hotels.get(0);
            }
        };
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Hotel> loader, final Hotel hotel) {
        // With no hotel, the deal rows are cleared, the popup layout is updated and a toast shows
        // the loader's error, or the generic data-error text when there is none.
        if (hotel == null) {
            final LinearLayout contentView = this.findPopupWindow();
            ((LinearLayout)contentView.findViewById(R.id.groupInfos)).removeAllViews();
            final MapView.LayoutParams lp = (MapView.LayoutParams)contentView.getLayoutParams();
            lp.b = null;
            this.getMapView().updateViewLayout(contentView, lp);
            final Exception e = this.getException(loader);
            ToastUtil.show(this.getActivity(), e != null ? e.getMessage() : this.getString(R.string.data_error));
            return;
        }
        // Only a result that matches the currently tapped item updates the popup, so a late
        // response for an earlier marker is ignored.
        if (hotel.getId().equals(Long.valueOf(this.onTapPoiItem.e()))) {
            final LinearLayout contentView = this.findPopupWindow();
            TextView tv = (TextView)contentView.findViewById(R.id.title);
            tv.setText(hotel.getName());
            final LinearLayout infoListLayout = (LinearLayout)contentView.findViewById(R.id.groupInfos);
            infoListLayout.removeAllViews();
            final MapView.LayoutParams lp = (MapView.LayoutParams)contentView.getLayoutParams();
            lp.b = this.markerPoint;
            final Exception e = this.getException(loader);
            // Deal rows are bound only when the loader recorded no exception; otherwise the popup
            // is updated with cleared layout params and the message is toasted.
            if (e == null) {
                this.bindGroupViews(infoListLayout, StringUtils.normalize(hotel.getGroupInfo()));
                this.getMapView().updateViewLayout(contentView, lp);
            } else {
                lp.b = null;
                this.getMapView().updateViewLayout(contentView, lp);
                ToastUtil.show(this.getActivity(), e.getMessage());
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<Hotel> loader) {
        loader.reset();
    }

    @Override
    protected void onMapViewTap() {
        super.onMapViewTap();
        final LinearLayout contentView = this.findPopupWindow();
        // The popup is hidden, not removed, so the next marker click can reuse it.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMarkerClick(final PoiItem poiItem) {
        super.onMarkerClick(poiItem);
        EasyTracker.getTracker().sendEvent("地图页面-团购", "图钉点击", "", Long.valueOf(1L));
        final GeoPoint geoPoint = poiItem.d();
        final Point point = this.getMapView().n().a(geoPoint, null);
        // The popup is anchored 80dp above the tapped marker.
        this.markerPoint = this.getMapView().n().a(point.x, (int)(point.y - 80.0f * AppConfig.sDensity));
        this.onTapPoiItem = poiItem;
        this.getController().b(geoPoint);
        // restartLoader drops any loader 0 in progress, so each tap starts a new fetch and
        // onCreateLoader runs again.
        this.getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popup is added once the view exists, so later lookups by POPUP_ID find it.
        this.addPopupWindow();
    }
}
