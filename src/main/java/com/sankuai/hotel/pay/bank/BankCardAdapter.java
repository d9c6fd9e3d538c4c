/*
 * Renders BankCard rows with an icon from the injected ImagePool, the card name and an optional
 * status line, and greys out cards in error status. Rows are recycled through a BankCardViewHolder
 * kept in each view's tag. The inflater and getItem come from the BaseListAdapter base.
 */
package com.sankuai.hotel.pay.bank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.pay.model.bean.BankCard;

import java.util.List;

import roboguice.RoboGuice;

import com.sankuai.common.imagepool.ImagePool;

public final class BankCardAdapter extends BaseListAdapter<BankCard> {

    private ImagePool imageLoader;

    public BankCardAdapter(Context context, List<BankCard> bankCards) {
        super(context, bankCards);
        imageLoader = RoboGuice.getInjector(context).getInstance(ImagePool.class);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;

        // A fresh row looks up its child views once and stores them in its tag. A recycled row
        // reuses those views.
        if (convertView == null) {
            holder = new BankCardViewHolder();
            convertView = inflater.inflate(R.layout.bank_list_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.bank_icon);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.tips = (TextView)convertView.findViewById(R.id.tips);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder)convertView.getTag();
        }

        BankCard bankCard = getItem(position);

        Drawable drawable = imageLoader.getDrawable(bankCard.getIcon(), holder.icon);
        holder.icon.setImageDrawable(drawable);
        holder.name.setText(bankCard.getName());

        // Both branches set visibility, and the enabled state below is always written, because a
        // recycled row may still hold the previous card's values.
        if (TextUtils.isEmpty(bankCard.getStatusInfo())) {
            holder.tips.setVisibility(View.GONE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(bankCard.getStatusInfo());
        }

        boolean enabled = !bankCard.isErrorStatus();
        holder.name.setEnabled(enabled);
        holder.tips.setEnabled(enabled);

        return convertView;
    }

}
