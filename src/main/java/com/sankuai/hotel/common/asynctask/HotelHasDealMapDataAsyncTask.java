/*
 * Builds the hotel map items for one city in the background. It formats a hotel map URL with the
 * city id, reads the blob through the blob data set, parses the JSON and converts its data array
 * of HotelMapBean into map POI items. A response without a data member gives null rather than an
 * empty list.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.sankuai.common.utils.Utils;
import com.sankuai.hotel.map.MtPoiItemConverter;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.meituan.model.dataset.BlobDataSet;
import com.sankuai.meituan.model.dataset.BlobDataSet.Origin;
import com.sankuai.model.hotel.request.HotelMapBean;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotelHasDealMapDataAsyncTask extends RoboAsyncTask<List<MtPoiItem>> {
    private static final String MAP_METHOD = "/hotel/map/%d?hasGroup=1&env=group&limit=10000";
    @Inject
    private BlobDataSet dataSet;
    private long cityId;

    protected HotelHasDealMapDataAsyncTask(Context context, long cityId) {
        super(context);
        this.cityId = cityId;
    }

    @Override
    public List<MtPoiItem> call() throws Exception {
        // Example: cityId 10 gives the path hotel/v2/hotel/map/10 with hasGroup=1, env=group and
        // limit=10000.
        String url = "http://api.mobile.service.example/hotel/v2" + String.format(MAP_METHOD, new Object[]{Long.valueOf(this.cityId)});
        // Reads the blob with Origin.LOCAL while the device is offline.
        String json = new String(this.dataSet.getBlobCached(url, Utils.isOffline(getContext()) ? Origin.LOCAL : Origin.UNSPECIFIED).getBlobData());
        Gson gson = GsonProvider.getInstance().get();
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        // The converter always gets false as its first argument; the TypeToken keeps the element
        // type so Gson produces HotelMapBean objects.
        return root.has("data") ? MtPoiItemConverter.convertHotelMapBean(false, (List) gson.fromJson(root.get("data"), new TypeToken<List<HotelMapBean>>() {
        }.getType())) : null;
    }
}
