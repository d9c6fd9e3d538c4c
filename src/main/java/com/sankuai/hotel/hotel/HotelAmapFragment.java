/*
 * Builds the info-window view for each hotel marker and opens the hotel page when a marker is
 * tapped. getMarker puts the text from b() into the title view, and uses the comma-separated
 * string from c() to set a rating bar and show or hide a group badge. onMarkerClick sends an
 * analytics event and starts an activity for the id parsed from e().
 */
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

public class HotelAmapFragment extends AmapMarkerShowFragment
{

    @Inject
    private LayoutInflater inflater;

    @Override
    protected View getMarker(PoiItem poiItem)
    {
        View view = this.inflater.inflate(R.layout.layout_map_info_window, null);
        ((TextView)view.findViewById(R.id.title)).setText(poiItem.b());
        // snippet holds "rating,groupCount"
        String snippet = poiItem.c();
        // A null or empty string, or one without a comma, leaves the rating bar and badge as the
        // layout defines them.
        if (!TextUtils.isEmpty(snippet))
        {
            String[] parts = snippet.split(",");
            if (parts.length > 1)
            {
                // Both parts must parse as numbers, or this throws NumberFormatException. For
                // "4.5,3" the rating is 4.5 and the badge is shown; for "4.5,0" it is hidden.
                float rating = Float.valueOf(parts[0]).floatValue();
                int hasGroup = Integer.valueOf(parts[1]).intValue() > 0 ? 1 : 0;
                view.findViewById(R.id.hasGroup).setVisibility(hasGroup == 0 ? 8 : 0);
                ((RatingBar)view.findViewById(R.id.snippet)).setRating(rating);
            }
        }
        return view;
    }

    @Override
    public void onMarkerClick(PoiItem poiItem)
    {
        super.onMarkerClick(poiItem);
        EasyTracker.getTracker().sendEvent("地图页面-酒店", "图钉点击", "", Long.valueOf(1L));
        // The string from e() must parse as a long, or NumberFormatException is thrown before any
        // activity starts.
        long hotelId = Long.valueOf(poiItem.e()).longValue();
        startActivity(new HotelUri.Builder("hotel").appendId(hotelId).toIntent());
    }
}
