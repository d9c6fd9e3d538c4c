/*
 * Binds DealBean items into recycled deal rows for a selectable list. getView inflates a row once,
 * keeps its child views in a holder stored as the view's tag, then fills merchant, title,
 * thumbnail, prices and a third column whose content depends on the sort key given at
 * construction. getItemId and the edit-mode highlight both use the deal id, so selection follows
 * the deal rather than the row position. Rows past getCount or with no deal are returned without
 * being filled.
 */
package com.sankuai.hotel.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.meituan.model.dao.Deal;

import unnamed.GeoUtils;
import unnamed.SelectableAdapter;
import unnamed.TextFormatUtils;
import unnamed.WebpImageUrls;

public final class DealListAdapter2 extends SelectableAdapter<DealBean> {
    private ImagePool imageLoader;
    private String sortType;

    public DealListAdapter2(Context context, ImagePool imagePool, String sortType) {
        super(context);
        this.imageLoader = imagePool;
        this.sortType = sortType;
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are deal ids, the same id getView passes to isSelected.
        return getItem(position).getDeal().getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DealViewHolder holder;
        // Only a freshly inflated row gets a new holder; recycled rows already carry one in their
        // tag, which is read back below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.deal_list_item, parent, false);
            holder = new DealViewHolder((byte) 0);
            holder.container = convertView.findViewById(R.id.deal_item);
            holder.merchant = (TextView) convertView.findViewById(R.id.list_merchant);
            holder.title = (TextView) convertView.findViewById(R.id.list_title);
            holder.image = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
            holder.imageTag = (ImageView) convertView.findViewById(R.id.list_dealinfo_image_tag);
            holder.price = (TextView) convertView.findViewById(R.id.list_price);
            holder.regularPrice = (TextView) convertView.findViewById(R.id.list_regular_price);
            holder.bought = (TextView) convertView.findViewById(R.id.list_bought);
            convertView.setTag(holder);
        }
        // Guards against positions past the current data; such rows come back unfilled.
        if (position < getCount()) {
            DealBean dealBean = getItem(position);
            if (!(dealBean == null || dealBean.getDeal() == null)) {
                Deal deal = dealBean.getDeal();
                holder = (DealViewHolder) convertView.getTag();
                try {
                    String brandName = deal.getBrandname();
                    // 8 and 0 are View.GONE and View.VISIBLE, so the merchant line collapses when
                    // there is no brand name.
                    if (TextUtils.isEmpty(brandName)) {
                        holder.merchant.setVisibility(8);
                    } else {
                        holder.merchant.setText(brandName);
                        holder.merchant.setVisibility(0);
                    }
                    String announcement = deal.getAnnouncementtitle();
                    if (TextUtils.isEmpty(announcement)) {
                        // Falls back to the title text after the first full-width colon, e.g.
                        // "A：B" becomes "B"; without a colon indexOf gives -1, the substring
                        // starts at 0 and the whole title is used.
                        announcement = deal.getTitle().substring(deal.getTitle().indexOf("：") + 1);
                    }
                    holder.title.setText(announcement);
                    holder.image.setImageDrawable(this.imageLoader.getDrawable(WebpImageUrls.getSmallImageUrl(deal.getImgurl()), holder.image));
                    // The tag overlay is hidden for every deal row.
                    holder.imageTag.setVisibility(8);
                    holder.price.setText(TextFormatUtils.trimTrailingZeros(String.valueOf(deal.getPrice())));
                    holder.regularPrice.setText(TextFormatUtils.trimTrailingZeros(String.valueOf(deal.getValue())));
                    // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG; OR-ing it keeps the existing flags
                    // and strikes through the regular price.
                    holder.regularPrice.setPaintFlags(holder.regularPrice.getPaintFlags() | 16);
                    // The third column follows the sort order: the display distance when the raw
                    // distance is valid (otherwise empty), the rating with a 分 suffix, or, for any
                    // other key, the sold count with 人.
                    if (this.sortType.equals(SortEnum.DISTANCE.getKey())) {
                        holder.bought.setText(GeoUtils.isValidDistance(dealBean.getDistance()) ? dealBean.getDistance4display() : "");
                    } else if (this.sortType.equals(SortEnum.RATING.getKey())) {
                        holder.bought.setText(deal.getRating() + "分");
                    } else {
                        holder.bought.setText(deal.getSolds() + "人");
                    }
                    // In edit mode selected deals get the pressed background and others the plain
                    // one, while outside edit mode the selector drawable gives press feedback.
                    // Every branch sets a background, so a recycled row never keeps a stale
                    // highlight.
                    if (isEditMode()) {
                        if (isSelected(deal.getId())) {
                            holder.container.setBackgroundResource(R.drawable.bg_all_corner_pressed);
                        } else {
                            holder.container.setBackgroundResource(R.drawable.bg_corner_normal);
                        }
                    } else {
                        holder.container.setBackgroundResource(R.drawable.bg_corner_selector);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }
}
