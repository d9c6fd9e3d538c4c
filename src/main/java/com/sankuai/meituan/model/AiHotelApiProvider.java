/*
 * Named string keys for the hotel API provider, one per data category (config, deal album, group,
 * room status, hotel, new hotel, open, search, voucher, feedback), added on top of ApiProvider.
 */
package com.sankuai.meituan.model;

import com.sankuai.model.ApiProvider;

public interface AiHotelApiProvider extends ApiProvider {
    String TYPE_CONFIG = "config";

    String TYPE_DEAL_ALBUM = "dealalbum";

    String TYPE_GROUP = "group";

    String TYPE_GROUP_ROOMSTATUS = "roomstatus";

    String TYPE_HOTEL = "hotel";

    String TYPE_NEW_HOTEL = "newhotel";

    String TYPE_OPEN = "open";

    String TYPE_SEARCH_DEAL = "search";

    String TYPE_VOUCHER = "voucher";

    String TYPE_FEEDBACK = "feedback";
}
