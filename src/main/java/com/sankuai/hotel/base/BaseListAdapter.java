/*
 * Holds the item list that getCount and getItem read; setData swaps it and tells attached views to
 * redraw.
 */
package com.sankuai.hotel.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows with inflater.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final Context context;
    protected final LayoutInflater inflater;
    /**
     * Null means empty: getCount then returns 0.
     */
    public List<T> mData;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept, not copied, so the caller's later changes show only after
        // notifyDataSetChanged.
        this.mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        setData(null);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /** True when position holds an item. */
    protected boolean isPositionValid(int position) {
        return position >= 0 && position < getCount();
    }

    @Override
    public T getItem(int position) {
        // Assumes a valid position; check with isPositionValid when mData may be null or shorter.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }
}
