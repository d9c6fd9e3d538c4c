/*
 * Turns analytics objects into JSON text with the Gson instance from AiHotelGsonProvider, looked
 * up on each call.
 */
package com.sankuai.hotel;

import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.sankuai.meituan.model.AiHotelGsonProvider;

final class GsonJsonSerializer
        implements JsonSerializer
{
    @Override
    public final String serialize(Object src)
    {
        return AiHotelGsonProvider.getInstance().get().toJson(src);
    }
}
