package com.sankuai.hotel.hotel;

import com.google.analytics.tracking.android.EasyTracker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.mapapi.core.PoiItem;
import com.google.inject.Inject;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.R;
import com.sankuai.hotel.map.impl.AmapMarkerShowFragment;

/**
 * Shows each hotel as an info-window view and opens the hotel page when its marker is tapped.
 */
public class HotelAmapFragment extends AmapMarkerShowFragment
{

    @Inject
    private LayoutInflater inflater;

    @Override
    protected View getMarker(PoiItem paramPoiItem)
    {
        View localView = this.inflater.inflate(R.layout.layout_map_info_window, null);
        ((TextView)localView.findViewById(R.id.title)).setText(paramPoiItem.b());
        // snippet holds "rating,groupCount"
        String str = paramPoiItem.c();
        // An empty snippet, or one without a comma, leaves the rating and badge as the layout
        // defines them.
        if (!TextUtils.isEmpty(str))
        {
            String[] arrayOfString = str.split(",");
            if (arrayOfString.length > 1)
            {
                float f = Float.valueOf(arrayOfString[0]).floatValue();
                // "4.5,3" gives rating 4.5 with the badge shown; "4.5,0" hides the badge.
                // Non-numeric parts throw NumberFormatException.
                int i = Integer.valueOf(arrayOfString[1]).intValue() > 0 ? 1 : 0;
                localView.findViewById(R.id.hasGroup).setVisibility(i == 0 ? 8 : 0);
                ((RatingBar)localView.findViewById(R.id.snippet)).setRating(f);
            }
        }
        return localView;
    }

    @Override
    public void onMarkerClick(PoiItem paramPoiItem)
    {
        super.onMarkerClick(paramPoiItem);
        EasyTracker.getTracker().sendEvent("地图页面-酒店", "图钉点击", "", Long.valueOf(1L));
        // The POI id must parse as a long; it becomes the id in the hotel intent.
        long l = Long.valueOf(paramPoiItem.e()).longValue();
        startActivity(new HotelUri.Builder("hotel").appendId(l).toIntent());
    }
}
