/*
 * Shows lottery entries as list rows with an image, title, draw time and draw code. getView
 * inflates a row only when no recycled view is passed in, caches its child views in a Holder set
 * as the row's tag, and then hands the row to bindView. bindView fills the row from the item at
 * that position, taking the image from an ImagePool injected at construction.
 */
package com.sankuai.hotel.myorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.meituan.model.dao.Lottery;

import roboguice.RoboGuice;

public class LotteryOrderListAdapter extends BaseListAdapter<Lottery> {

    private ImagePool imagePool;

    public LotteryOrderListAdapter(Context context) {
        super(context);
        imagePool = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_lottery_list_item, parent, false);
            Holder holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.no = (TextView) convertView.findViewById(R.id.no);
            convertView.setTag(holder);
        }

        // Recycled rows already carry the Holder tag set in the branch above, so bindView can cast
        // getTag without checking.
        bindView(getItem(position), convertView);
        return convertView;
    }

    private void bindView(Lottery lottery, View v) {
        // A null item leaves the row untouched, so a recycled row keeps showing the previous
        // entry's content.
        if (lottery != null) {
            Holder holder = (Holder) v.getTag();
            holder.title.setText(lottery.getTitle());
            holder.image.setImageDrawable(imagePool.getDrawable(ImageQuality.getDefault(lottery.getImgurl()), holder.image));
            
            StringBuilder timeText = new StringBuilder("抽奖时间:");
            
            // The long literal makes the multiplication run in long arithmetic, so a large int
            // value cannot wrap. For example, 1,500,000,000 becomes 1,500,000,000,000 instead of
            // overflowing.
            timeText.append(DateTimeUtils.formatDate(lottery.getTime() * 1000l));
            
            holder.time.setText(timeText);
            holder.no.setText(new StringBuilder("抽奖号:").append(lottery.getCode()));
        }

    }

    /**
     * Caches the child views of one inflated row so that rebinding skips findViewById.
     */
    private static class Holder {
        TextView title, time, no;
        ImageView image;
    }
}
