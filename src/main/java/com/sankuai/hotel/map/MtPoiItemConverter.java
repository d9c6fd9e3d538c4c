/*
 * Turns hotel records into MtPoiItem map points. Each converter returns null for null or empty
 * input, skips null entries and copies id and coordinates. The price variants set the title to the
 * price divided by 100 and the content to the score followed by ",1", and drop hotels whose
 * divided price is zero or less; the other variant titles each point with the hotel name.
 */
package com.sankuai.hotel.map;

import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelMapBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MtPoiItemConverter {

    public static List<MtPoiItem> convertHotelMapBean(boolean isCurrentHourRoom, List<HotelMapBean> source) {
        List<MtPoiItem> items = null;
        if (!CollectionUtils.isEmpty(source)) {
            items = new ArrayList<MtPoiItem>();
            for (HotelMapBean hotel : source) {
                if (hotel == null) {
                    continue;
                }
                MtPoiItem item = new MtPoiItem();
                item.setId(hotel.getId());
                item.setLat(hotel.getLat());
                item.setLng(hotel.getLng());
                int commentScore = hotel.getCommentScore();
                // Hourly price for hour rooms, else the regular price; integer division by 100
                // turns 12999 into 129 and anything below 100 into 0, which the check below drops.
                long price = (isCurrentHourRoom ? hotel.getHourPrice() : hotel.getPrice()) / 100;
                // Keeps the hundreds and tens digits: 456 gives 4 + 5 * 0.1 = 4.5, and the units
                // digit is dropped.
                float score = (float) (commentScore / 100 + commentScore % 100 / 10 * 0.1);
                if (price > 0) {
                    item.setTitle(String.format("%d", price));
                    // Locale.US keeps a dot as decimal separator, so a score of 4.5 becomes
                    // "4.500000,1".
                    item.setContent(String.format(Locale.US, "%f,%d", score, 1));
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * The deal map's hotels, one item each titled with the hotel's name. Returns null for null or
     * empty input; null entries are skipped.
     */
    public static List<MtPoiItem> convertHotel(List<com.sankuai.model.hotel.dao.Hotel> source) {
        List<MtPoiItem> items = null;
        if (!CollectionUtils.isEmpty(source)) {
            items = new ArrayList<MtPoiItem>();
            for (com.sankuai.model.hotel.dao.Hotel hotel : source) {
                if (hotel == null) {
                    continue;
                }
                MtPoiItem item = new MtPoiItem();
                item.setId(hotel.getId());
                item.setLat(hotel.getLat());
                item.setLng(hotel.getLng());
                item.setTitle(hotel.getName());
                items.add(item);
            }
        }
        return items;
    }

    public static List<MtPoiItem> convertHotel(boolean isCurrentHourRoom, List<Hotel> source) {
        List<MtPoiItem> items = null;
        if (!CollectionUtils.isEmpty(source)) {
            items = new ArrayList<MtPoiItem>();
            for (Hotel hotel : source) {
                // Hotels whose show price is zero or negative are skipped before any other field
                // is read.
                if (hotel == null || hotel.getShowPrice().intValue() <= 0) {
                    continue;
                }
                MtPoiItem item = new MtPoiItem();
                item.setId(hotel.getId());
                item.setLat(hotel.getLat());
                item.setLng(hotel.getLng());
                int commentScore;
                // A missing score counts as 0, giving the content "0.000000,1".
                if (hotel.getCommentScore() == null) {
                    commentScore = 0;
                } else {
                    commentScore = hotel.getCommentScore();
                }
                // The boxed price is unboxed and divided as in the first converter, so 8800 gives
                // 88.
                int price = (isCurrentHourRoom ? hotel.getHourPrice() : hotel.getPrice()).intValue() / 100;
                float score = (float) (commentScore / 100 + commentScore % 100 / 10 * 0.1);
                if (price > 0) {
                    item.setTitle(String.format("%d", price));
                    item.setContent(String.format(Locale.US, "%f,%d", score, 1));
                    items.add(item);
                }
            }
        }
        return items;
    }
}
