package com.sankuai.hotel.groupon;

import android.view.View;

import com.google.analytics.tracking.android.n;
import com.sankuai.hotel.global.IntentBuilder;

import unnamed.WebpImageUrls;

/**
 * A click on an album page opens the album viewer at that page. The viewer gets the deal's brand
 * name as title and its large image as default.
 */
class DealDetailAlbumFlipperFragment$1$1
        implements View.OnClickListener
{
    final DealDetailAlbumFlipperFragment$1 adapter;

    @Override
    public void onClick(View view)
    {
        n.b().a("\u56E2\u8D2D\u8BE6\u60C5\u9875", "\u76F8\u518C\u70B9\u51FB", "", Long.valueOf(1L));
        // The tag holds the page position set when the item view was created.
        int i = Integer.valueOf(String.valueOf(view.getTag())).intValue();
        adapter.this$0.startActivity((new IntentBuilder("deal/albums")).addQueryParam("position", (Object) Integer.valueOf(i)).addQueryParam("title", (Object) adapter.this$0.deal.getBrandname()).addQueryParam("default", (Object) WebpImageUrls.getLargeImageUrl(adapter.this$0.deal.getImgurl())).addIdParam(adapter.this$0.deal.getId().longValue()).build());
    }

    DealDetailAlbumFlipperFragment$1$1(DealDetailAlbumFlipperFragment$1 adapter)
    {
        this.adapter = adapter;
    }
}
