package com.sankuai.hotel.groupon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ListPagerAdapter;
import com.sankuai.meituan.model.dao.DealAlbum;

/**
 * Builds one image page per DealAlbum, sized from the fragment's computed image width and height.
 */
class DealDetailAlbumFlipperFragment$1
        extends ListPagerAdapter<DealAlbum>
{
    final DealDetailAlbumFlipperFragment this$0;

    @Override
    protected View createFlipperItemView(ViewGroup viewgroup, final int position)
    {
        View view = inflate.inflate(R.layout.albums_item, null);
        // The click listener reads this position back to open the viewer at the same page.
        view.setTag(Integer.valueOf(position));
        view.setOnClickListener(new DealDetailAlbumFlipperFragment$1$1(this));
        ImageView imageview = (ImageView)view.findViewById(R.id.album);
        ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
        // Each page gets the same fixed box, whatever size the picture has.
        layoutparams.width = this$0.imageWidth;
        layoutparams.height = this$0.imageHeight;
        imageview.setLayoutParams(layoutparams);
        imageview.setImageDrawable(imagePool.loadDrawable(getItem(position).getPic(), imageview));
        viewgroup.addView(view);
        return view;
    }


    DealDetailAlbumFlipperFragment$1(DealDetailAlbumFlipperFragment dealdetailalbumflipperfragment, Activity activity)
    {
        super(activity);
        this$0 = dealdetailalbumflipperfragment;
    }
}
