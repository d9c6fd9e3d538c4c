/*
 * Builds the deal list URL for one POI on the "group" host. The request selects on-sale or
 * not-on-sale deals and can optionally be narrowed to given deal ids.
 */
package com.sankuai.meituan.model.datarequest.hotel;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.datarequest.groupon.AbstractDealListRequest;

public class PoiOnSaleDealRequest extends AbstractDealListRequest {
	public static final int MAX_COUNT = 200;

	private static final String URL_PATH = "/deal/poi/%s";

	private final long poiId;
	private final boolean isOnSale;
	private final String dealids;

	public PoiOnSaleDealRequest(long poiId, boolean isOnSale) {
		this(poiId, isOnSale, null);
	}

	public PoiOnSaleDealRequest(long poiId, boolean isOnSale, String dealids) {
		this.poiId = poiId;
		this.isOnSale = isOnSale;
		this.dealids = dealids;
	}
	
	@Override
	protected String getBasicUrl() {
		String apiHost = apiProvider.get("group");
		Uri.Builder builder = Uri.parse(
				String.format(apiHost + URL_PATH, poiId)).buildUpon();
		builder.appendQueryParameter("onsale", isOnSale ? "1" : "0");
		// dealids is only sent when non-null and non-empty; the two-argument constructor passes
		// null, so the parameter is left out.
		if (!TextUtils.isEmpty(dealids))
			builder.appendQueryParameter("dealids", dealids);
		return builder.toString();
	}

    @Override
    public Uri getDataUri() {
        return null;
    }
}
