/*
 * Shows a list of RangeEnum values, one range_item row each, labelled with the value's getValue
 * text. RoboGuice injects it with a context and keeps one instance per context. setData swaps the
 * backing list directly and sends no change notification.
 */
package com.sankuai.hotel.selectordialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.controller.RangeEnum;

import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public final class RangeSelectorAdapter extends BaseListAdapter<RangeEnum> {

    @Inject
    public RangeSelectorAdapter(Context context){
        super(context);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.range_item, parent, false);
        }
        ((TextView)convertView.findViewById(R.id.name)).setText(getItem(position).getValue());
        return convertView;
    }

    public final void setData(List<RangeEnum> data){
        this.mData = data;
    }
}
