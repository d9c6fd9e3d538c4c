package com.sankuai.hotel.groupon;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.dao.DealAlbum;
import com.sankuai.meituan.model.datarequest.groupon.DealAlbumReqeust;
import com.sankuai.model.Request;

import java.util.List;

/**
 * Fetches the albums of the fragment's deal by its id, so the deal must already be set when the
 * loader starts.
 */
class DealDetailAlbumFlipperFragment$2 extends
		ExceptionCapturingLoader<List<DealAlbum>> {

	@Override
	protected List<DealAlbum> loadData() {
		DealAlbumReqeust request = new DealAlbumReqeust(getContext(), fragment.deal.getId());
		return (List) request.execute(Request.Origin.UNSPECIFIED);
	}

	DealDetailAlbumFlipperFragment$2(DealDetailAlbumFlipperFragment dealdetailalbumflipperfragment, Context context) {
		super(context);
		fragment = dealdetailalbumflipperfragment;
	}

	final DealDetailAlbumFlipperFragment fragment;
}
