/*
 * Builds the URL for a hotel's MerchantSetting. Fetching and decoding are left to
 * HotelBlobRequestBase, which receives the context.
 */
package com.sankuai.model.hotel.request.reservation;

import android.content.Context;
import android.net.Uri;

import com.sankuai.model.hotel.request.HotelBlobRequestBase;

public class MerchantSettingRequest extends HotelBlobRequestBase<MerchantSetting> {

    public static final String API_SETTINGS = "hotel/%d/settings";

    private long hotelId;

    public MerchantSettingRequest(Context context, long hotelId) {
        super(context);
        this.hotelId = hotelId;
    }

    /**
     * For hotelId 15 the path becomes .../hotel/v2/hotel/15/settings, with no query parameters and
     * no token.
     */
    protected String getUrl() {
        Uri.Builder builder = Uri.parse("http://api.mobile.example/hotel/v2").buildUpon();
        builder.appendEncodedPath(String.format(API_SETTINGS, hotelId));
        return builder.build().toString();
    }
}
