package com.sankuai.hotel.hotel;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.MainBasicMapActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.impl.AmapMarkerShowFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.Query;

import java.util.List;
import java.util.Locale;

import com.sankuai.hotel.common.utils.ExceptionUtil;
import unnamed.GeoUtils;
import unnamed.ToastUtil;

/**
 * Hotels around a point. GPS fixes and settled map pans move the query centre, and each settled
 * pan reloads the points.
 */
public class HotelMapActivity extends MainBasicMapActivity
{

    @Inject
    HotelMapDataController dataCtrl;
    Query query;

    @Override
    protected void initQuery()
    {
        // Nearest-first sort, category "1", radius 5000. The lat/lng and city are set only with a
        // valid location fix.
        this.query = new Query();
        this.query.setSort(SortEnum.AROUND.getKey());
        if (LocationStore.isLocationValid())
        {
            Location localLocation = LocationStore.getLocation();
            Query localQuery = this.query;
            // Latitude first with six decimals, e.g. "39.904200,116.407400".
            String str1 = "%f,%f";
            Object[] arrayOfObject1 = new Object[2];
            arrayOfObject1[0] = Double.valueOf(localLocation.getLatitude());
            arrayOfObject1[1] = Double.valueOf(localLocation.getLongitude());
            String str2 = String.format(Locale.US, str1, arrayOfObject1);
            localQuery.setLatlng(str2);
            if (this.cityStore.getGpsCity() != null)
            {
                Query localQuery2 = this.query;
                String str3 = String.valueOf(this.cityStore.getGpsCity().getId());
                int i = Integer.valueOf(str3).intValue();
                localQuery2.setCityId(i);
            }
        }
        this.query.setCate("1");
        this.query.setRadius(5000L);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Starts LoadCityTask only when a GPS city is known.
        if (this.cityStore.getGpsCity() != null)
            new LoadCityTask(this, this, this.cityStore.getGpsCity().getId()).execute();
    }

    @Override
    public Loader<List<MtPoiItem>> onCreateLoader(int paramInt, Bundle paramBundle)
    {
        // The loader is created even while data is still loading; only the toast depends on
        // isLoaded().
        if (!this.dataCtrl.isDataValid(false, this.query.getCityId()))
            ToastUtil.showToast(this, getString(R.string.loading_list_text));
        return new MapPoiLoader(this, getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<MtPoiItem>> paramLoader, List<MtPoiItem> paramList)
    {
        Exception localException = getException(paramLoader);
        if (localException == null)
        {
            if (!CollectionUtils.isEmpty(paramList))
            {
                Fragment localFragment = findMapFragment();
                if ((localFragment instanceof AmapMarkerShowFragment))
                {
                    // Markers are centred on the query's lat/lng, so it must hold a parseable
                    // "lat,lng" string here.
                    Double[] arrayOfDouble = GeoUtils.parseLatLng(this.query.getLatlng());
                    LatLng localLatLng = new LatLng(arrayOfDouble[0].doubleValue(), arrayOfDouble[1].doubleValue());
                    ((AmapMarkerShowFragment)localFragment).showMarker(localLatLng, paramList, this.keepZoom);
                }
            }
            else
            {
                ToastUtil.showToast(this, getString(R.string.map_around_none));
            }
        }
        else
        {
            ToastUtil.showError(this, ExceptionUtil.getExceptionMessage(localException, this, getString(R.string.meituan_error_nodata)));
        }
        // Set after every load, including errors, so later loads pass keepZoom true.
        this.keepZoom = true;
    }

    @Override
    public void onLoaderReset(Loader<List<MtPoiItem>> paramLoader)
    {
    }

    @Override
    protected void onLocationGotListener(Location paramLocation)
    {
        // Re-centres the query and the map but does not restart the loader itself.
        Query localQuery = this.query;
        String str1 = "%f,%f";
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = Double.valueOf(paramLocation.getLatitude());
        arrayOfObject[1] = Double.valueOf(paramLocation.getLongitude());
        String str2 = String.format(Locale.US, str1, arrayOfObject);
        localQuery.setLatlng(str2);
        Fragment localObject = findMapFragment();
        if ((localObject instanceof AmapBasicFragment))
        {
            AmapBasicFragment localMapOperate = (AmapBasicFragment)localObject;
            LatLng localLatLng = new LatLng(paramLocation.getLatitude(), paramLocation.getLongitude());
            localMapOperate.moveToMyLocation(localLatLng);
        }
    }

    @Override
    public void onLongClick(LatLng paramLatLng)
    {
        super.onLongClick(paramLatLng);
        EasyTracker.getTracker().sendEvent("地图页面-酒店", "长按取点", "", Long.valueOf(1L));
    }

    @Override
    public void onMapMoveFinished(LatLng paramLatLng)
    {
        super.onMapMoveFinished(paramLatLng);
        Query localQuery = this.query;
        // LatLng.toString() becomes the query centre. restartLoader then drops the old result and
        // loads for the new centre.
        String str = paramLatLng.toString();
        localQuery.setLatlng(str);
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void setUpMapFragment(int paramInt)
    {
        // Settled pans and long clicks are reported back to this activity.
        AmapMarkerShowFragment localAmapMarkerShowFragment = new HotelAmapFragment();
        localAmapMarkerShowFragment.setOnMapMoveFinishedListener(this);
        localAmapMarkerShowFragment.setOnMapLongClickListener(this);
        replaceFragment(paramInt, localAmapMarkerShowFragment);
    }
}
