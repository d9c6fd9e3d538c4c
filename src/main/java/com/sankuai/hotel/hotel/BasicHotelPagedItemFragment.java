/*
 * Supplies the paging, adapter and binding hooks for hotel lists. createPager wraps the subclass's
 * createListRequest in a pager of 25 items per page. notifyAdapter turns each loaded page of Hotel
 * beans into HotelWrapper items carrying distances. It then hands them to the HotelListAdapter
 * built by createAdapter.
 */
package com.sankuai.hotel.hotel;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.base.PagedItemWithLocationFragment;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.AbstractHotelListRequest;
import com.sankuai.model.pager.ExtrasPageIterator;
import com.sankuai.model.pager.ExtrasResourcePager;
import com.sankuai.model.pager.ResourcePager;

import java.util.List;

/**
 * 酒店分页列表基础类。
 */
public abstract class BasicHotelPagedItemFragment extends PagedItemWithLocationFragment<Hotel> {
    @Inject
    protected ImagePool imagePool;
    
    @Inject
    private HotelBeanController hotelBeanController;

    @SuppressWarnings("unchecked")
    @Override
    protected ResourcePager<Hotel> createPager(boolean refresh) {
        // A refresh forces the request to the network; otherwise the origin is left unspecified.
        return new ExtrasResourcePager<Hotel>(new ExtrasPageIterator<Hotel>(
                createListRequest(), refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED, 25));
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new HotelListAdapter(getActivity(), imagePool);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void notifyAdapter(List<Hotel> data) {
        // The cast holds because createAdapter always builds a HotelListAdapter.
        HotelListAdapter adapter = (HotelListAdapter) getListAdapter();
        
        // Null hotels in the page are dropped by the conversion, so the adapter may receive fewer
        // items than were loaded.
        List<HotelWrapper> hotels = hotelBeanController.convertHotelBean(data);
        
        adapter.setData(hotels);
    }

    @Override
    protected void onItemClick(ListView l, View v, int position, long id) {
        // Do nothing; subclasses handle clicks.
    }
    
    /**
     * Subclasses return the request that decides which hotels the list shows; a new one is built
     * every time a pager is created.
     */
    protected abstract AbstractHotelListRequest createListRequest();
}
