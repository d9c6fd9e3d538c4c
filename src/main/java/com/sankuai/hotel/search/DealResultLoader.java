/*
 * Builds a deal query for the fragment's city and the shared location string, fetches the first
 * ten deals synchronously during the loader's background load, and returns the list's data as the
 * result.
 */
package com.sankuai.hotel.search;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.DealListRequest;
import com.sankuai.meituan.model.dataset.Query;
import com.sankuai.model.Request;
import com.sankuai.model.pager.ExtrasList;

final class DealResultLoader extends ExceptionCapturingLoader {

    final SearchDealResultFragment fragment;

    DealResultLoader(SearchDealResultFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object loadData() {
        Query query = new Query();
        query.setCate("20");
        query.setCityId(fragment.getCityId());
        query.setLatlng(SearchDealResultFragment.getLocationString());
        // An empty or null location string falls back to the default sort; any non-empty location
        // sorts results by distance.
        query.setSort(TextUtils.isEmpty(SearchDealResultFragment.getLocationString()) ? SortEnum.DEFAULT
                .getKey() : SortEnum.DISTANCE.getKey());
        DealListRequest dealListRequest = new DealListRequest(query);
        dealListRequest.setStart(0);
        dealListRequest.setLimit(10);
        ExtrasList<Deal> dealList = (ExtrasList<Deal>) dealListRequest.execute(Request.Origin.UNSPECIFIED);
        return dealList.getData();
    }

}
