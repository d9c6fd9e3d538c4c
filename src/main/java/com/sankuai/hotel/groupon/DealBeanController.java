/*
 * Turns Deals into DealBeans with the distance filled in. The list form reads the current location
 * from LocationStore once and applies it to every deal. It skips null entries and returns an empty
 * list for null or empty input.
 */
package com.sankuai.hotel.groupon;

import android.location.Location;

import com.google.inject.Singleton;
import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class DealBeanController {
    public List<DealBean> convertDealBean(List<Deal> deals) {
        Location location = LocationStore.getLocation();
        List<DealBean> dealBeans = new ArrayList<DealBean>();
        if (!CollectionUtils.isEmpty(deals)) {
            for (Deal deal : deals) {
                if (deal == null) {
                    continue;
                }
                DealBean dealBean = convertDealBean(deal, location);
                dealBeans.add(dealBean);
            }
        }
        return dealBeans;
    }

    /**
     * The list form calls this once per deal, and callers may pass their own location.
     * DistanceFormat computes the distance from the deal's mlls, and the display text is derived
     * from that number.
     */
    public DealBean convertDealBean(Deal deal, Location location) {
        DealBean dealBean = new DealBean(deal);
        float distance = DistanceFormat.getDistance(deal.getMlls(), location);
        dealBean.setDistance(distance);
        dealBean.setDistance4display(DistanceFormat.getDisplayDistance(distance));
        return dealBean;
    }
}
