/*
 * Shows a centre position and nearby points of interest as map markers, adding only the points
 * that are new. showMarker converts the incoming MtPoiItems and merges them against showMarkers:
 * markers no longer present are removed, and points already shown are dropped from the incoming
 * list. It then either zooms out to the farthest point or shows a toast when the nearest point is
 * not in view, and animates only the remaining points. Each new point first appears as a temporary
 * pin view; when its scale animation ends, it is replaced by an overlay added both to the map's
 * overlay list h() and to showMarkers.
 */
package com.sankuai.hotel.map.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.e;
import com.amap.mapapi.map.s;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MarkerShow;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.amap.AmapBasicFragment;
import com.sankuai.hotel.map.amap.HotelInfoOverlay;
import com.sankuai.hotel.map.amap.LocationOverlay;
import com.sankuai.hotel.map.amap.OverlayListener;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ToastUtil;

/**
 * 用于显示地图中心点、周边poi点
 */
public class AmapMarkerShowFragment extends AmapBasicFragment implements OverlayListener {

    /**
     * Overlays this class has put on the map, kept in step with the map's overlay list;
     * mergePoiItems casts every element to HotelInfoOverlay.
     */
    protected List<s> showMarkers = new ArrayList<s>();
    /**
     * Kept so moveToMyLocation can replace the previous position marker instead of adding another
     * one.
     */
    private s locationOverlay;

    private List<PoiItem> convertPoiItem(List<MtPoiItem> mtPoiItems) {
        // Returns null, not an empty list, so callers check for emptiness before calling.
        if (mtPoiItems == null || mtPoiItems.isEmpty()) {
            return null;
        }
        List<PoiItem> poiItems = new ArrayList<PoiItem>();
        for (MtPoiItem poiItem : mtPoiItems) {
            GeoPoint geoPoint = new GeoPoint(poiItem.getLatitudeE6(), poiItem.getLongitudeE6());
            PoiItem item = new PoiItem(String.valueOf(poiItem.getId()), geoPoint, poiItem.getTitle(), poiItem.getContent());
            poiItems.add(item);
        }
        return poiItems;
    }

    private Animation getAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.map_marker_scale);
        return animation;
    }

    private LatLng getFarthestLatLng(LatLng center, List<PoiItem> poiItems) {
        // Starting at 0 means a point only wins when it is strictly farther than 0, so the result
        // is null for an empty list or when every point sits exactly on the centre.
        float distance = 0;
        LatLng retLatLng = null;
        for (PoiItem poiItem : poiItems) {
            GeoPoint geoPoint = poiItem.d();
            GeoPoint centerGeoPoint = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
            float d = e.a(centerGeoPoint, geoPoint);
            if (d > distance) {
                distance = d;
                retLatLng = new LatLng(geoPoint.b(), geoPoint.a());
            }
        }

        return retLatLng;
    }

    /**
     * 获取离中心点最近的点
     */
    private LatLng getNearestLatLng(LatLng center, List<PoiItem> poiItems) {
        // -1 means no point has been seen yet, so the first point is always taken and null comes
        // back only for an empty list.
        float distance = -1;
        LatLng retLatLng = null;
        for (PoiItem poiItem : poiItems) {
            GeoPoint geoPoint = poiItem.d();
            GeoPoint centerGeoPoint = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
            float d = e.a(centerGeoPoint, geoPoint);
            if (distance == -1 || d < distance) {
                distance = d;
                retLatLng = new LatLng(geoPoint.b(), geoPoint.a());
            }
        }

        return retLatLng;
    }

    final s getOverlay(PoiItem poiItem) {
        // The marker view is rendered to a bitmap and used as the overlay's drawable, so the
        // overlay looks like the pin that was animated.
        Bitmap bitmap = getViewBitmap(getMarker(poiItem));
        BitmapDrawable bmd = new BitmapDrawable(this.getResources(), bitmap);
        HotelInfoOverlay itemOverlay = new HotelInfoOverlay(bmd, poiItem);
        itemOverlay.setOverlayListener(this);
        return itemOverlay;
    }

    private Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size; it is never attached to a window, so it
        // needs this measure and layout to get a size before it can be drawn into the cache.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 将上次已经在地图上的点(showMarkers)及本次要绘制的点(mtPoiItems)做个merge,避免点的重复或是无效删除.
     */
    private void mergePoiItems(List<MtPoiItem> mtPoiItems) {
        // If either side is empty nothing is merged, and every incoming item is treated as new.
        if (CollectionUtils.isEmpty(showMarkers) || CollectionUtils.isEmpty(mtPoiItems)) {
            return;
        }
        Iterator<s> iterator = showMarkers.iterator();
        while (iterator.hasNext()) {
            HotelInfoOverlay hotelInfoOverlay = (HotelInfoOverlay) iterator.next();
            if (hotelInfoOverlay == null) {
                continue;
            }
            // The overlay's PoiItem id is the string that convertPoiItem made from the MtPoiItem
            // id, parsed back to a long here for the comparison.
            long id = Long.valueOf(hotelInfoOverlay.getPoiItem().e());
            MtPoiItem matchMTPoiItem = null;
            for (MtPoiItem item : mtPoiItems) {
                if (id == item.getId()) {
                    matchMTPoiItem = item;
                    break;
                }
            }
            if (matchMTPoiItem != null) {
                // The caller's list is changed in place, so afterwards it holds only points not
                // yet on the map; for example, shown {1,2} and incoming {2,3} remove overlay 1,
                // keep 2 and leave {3}.
                mtPoiItems.remove(matchMTPoiItem);
            } else {
                getMapView().h().remove(hotelInfoOverlay);
                // Removing through the iterator keeps showMarkers in step with the map without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    private void startAnimation(List<PoiItem> poiItems) {
        // Clears any temporary pin views left from an earlier call; overlays live in h() and are
        // not affected.
        getMapView().removeAllViews();
        for (final PoiItem item : poiItems) {
            final View marker = getMarker(item);
            Animation animation = getAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // The lasting overlay is only created once the pin's animation ends, and the
                    // pin view is then hidden.
                    s poiOverlay = getOverlay(item);
                    showMarkers.add(poiOverlay);
                    getMapView().h().add(poiOverlay);
                    marker.setVisibility(View.GONE);
                }
            });
            marker.startAnimation(animation);
            // The pin is anchored at the item's GeoPoint with bottom-centre gravity, so the tip of
            // the pin rests on the point.
            MapView.LayoutParams mapViewLayoutParams =
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            item.d(), Gravity.BOTTOM | Gravity.CENTER);
            getMapView().addView(marker, mapViewLayoutParams);
        }
    }

    public void clearAllMarker() {
        // This also removes the location overlay. showMarkers is emptied to match the map.
        getMapView().h().clear();
        showMarkers.clear();
        getMapView().invalidate();
    }

    public void clearMarker(List<MtPoiItem> mtPoiItems) {
    }

    protected String getEmptyText() {
        return getString(R.string.map_around_none);
    }

    /**
     * Called twice for each point, once for the animated pin and once for the overlay bitmap, so
     * each call must return a new view; subclasses can override it to change the marker.
     */
    protected View getMarker(PoiItem poiItem) {
        ImageView poiMarker = new ImageView(getActivity());
        poiMarker.setBackgroundResource(R.drawable.ic_pin_default);
        return poiMarker;
    }

    /**
     * @see MarkerShow#moveToMyLocation(LatLng)
     */
    public void moveToMyLocation(LatLng latLng) {
        super.moveToMyLocation(latLng);
        GeoPoint geoPoint = new GeoPoint(latLng.getLatitudeE6(), latLng.getLongitudeE6());
        // The contains check skips the removal when clearAllMarker has already taken the overlay
        // off the map.
        if (locationOverlay != null && getMapView().h().contains(locationOverlay)) {
            getMapView().h().remove(locationOverlay);
        }

        locationOverlay =
                new LocationOverlay(this.getResources().getDrawable(R.drawable.ic_maps_indicator_current_position),
                        geoPoint);
        getMapView().h().add(locationOverlay);
    }

    @Override
    public void onMarkerClick(PoiItem item) {
    }

    /**
     * 当用户在地图上缩小放大时，"不再搜索区域"的poi点会删除，"现在搜索区域"的poi点保持，"新增区域"的poi点添加
     */
    public void showMarker(LatLng topRight, List<MtPoiItem> mtPoiItems, boolean showAllMarkers) {
        if (!CollectionUtils.isEmpty(mtPoiItems)) {
            // Converted before the merge because mergePoiItems removes already-shown items, so the
            // zoom and the nearest-point check still consider every point.
            List<PoiItem> allPoiItems = convertPoiItem(mtPoiItems);
            mergePoiItems(mtPoiItems);
            // Empty here means every incoming point is already on the map: no zoom, no toast and
            // no animation.
            if (!CollectionUtils.isEmpty(mtPoiItems)) {
                List<PoiItem> changedPoiItems = convertPoiItem(mtPoiItems);
                if (!showAllMarkers) {
                    LatLng farthestLatLng = getFarthestLatLng(topRight, allPoiItems);
                    zoomToSpan(topRight, farthestLatLng);
                } else {
                    LatLng nearestLatLng = getNearestLatLng(topRight, allPoiItems);
                    // When contains reports false even for the nearest point, the empty text is
                    // shown, but the new markers are still animated.
                    if (!contains(nearestLatLng)) {
                        ToastUtil.show(getActivity(), getEmptyText());
                    }

                }
                startAnimation(changedPoiItems);
            }
        } else {
            // A null or empty list only shows the empty text; markers already on the map are left
            // as they are.
            ToastUtil.show(getActivity(), getEmptyText());
        }
    }

}
