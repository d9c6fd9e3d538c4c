/*
 * Lists lottery entries. getView inflates order_lottery_list_item for new rows, stores a
 * LotteryViewHolder with its four widgets as the tag, then fills the title, thumbnail, draw time
 * and code from the Lottery at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.dao.Lottery;

import roboguice.RoboGuice;

public final class LotteryAdapter extends BaseListAdapter<Lottery> {
    /**
     * Injected from the constructor's context; it loads each row's image.
     */
    private ImagePool imageLoader;
    
    public LotteryAdapter(Context context) {
        super(context);
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_lottery_list_item, parent, false);
            LotteryViewHolder holder = new LotteryViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.no = (TextView) convertView.findViewById(R.id.no);
            convertView.setTag(holder);
        }
        Lottery lottery = getItem(position);
        // A null item leaves a recycled row showing the previous entry's contents.
        if (lottery != null) {
            LotteryViewHolder holder = (LotteryViewHolder) convertView.getTag();
            holder.title.setText(lottery.getTitle());
            holder.image.setImageDrawable(imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(lottery.getImgurl()), holder.image));
            StringBuilder time = new StringBuilder("抽奖时间:");
            // The time is multiplied by 1000 in long arithmetic before formatting, so 60 becomes
            // 60000 without int overflow.
            time.append(DateUtils2.formatDate(lottery.getTime().longValue() * 1000));
            holder.time.setText(time);
            StringBuilder no = new StringBuilder("抽奖号:");
            no.append(lottery.getCode());
            holder.no.setText(no);
        }
        return convertView;
    }

}
