/*
 * Turns a list of MtSegMent entries into rows inflated from the slider_item layout. getView
 * inflates a row only when no recycled view is given, caches its text and image views in a Holder
 * tag, and leaves filling them to subclasses through bindView.
 */
package com.sankuai.hotel.map.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import java.util.List;

public abstract class BaseMapSpliderAdapter extends BaseAdapter {
    protected List<MtSegMent> mData;
    private LayoutInflater mInflater;

    public BaseMapSpliderAdapter(Context context, List<MtSegMent> list) {
        this.mData = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empty by default, so rows keep the layout's defaults unless a subclass overrides this to
     * fill the holder for the position.
     */
    protected void bindView(Holder holder, int position) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the layout params of slider_item's root view are not applied.
            convertView = mInflater.inflate(R.layout.slider_item, null);

            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);

        } else {

            // Recycled rows came from the branch above, so the tag already holds their Holder and
            // the findViewById lookups are skipped.
            holder = (Holder) convertView.getTag();

        }
        bindView(holder, position);
        return convertView;
    }

    public static class Holder {
        public TextView text;
        public ImageView image;
    }

}
