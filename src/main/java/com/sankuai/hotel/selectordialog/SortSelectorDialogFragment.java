/*
 * Sort-order list selector that returns the injected SortAdapter. Its view wraps the inherited
 * list inside the layout_filter_sort layout.
 */
package com.sankuai.hotel.selectordialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ListSelectorAdapter;

public class SortSelectorDialogFragment extends AbstractListSelectorDialogFragment {
    @Inject
    private SortAdapter adapter;

    @Override
    protected final ListSelectorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout for this cast to succeed. The inherited list
        // view is appended as its last child.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_filter_sort, container, false);
        view.addView(super.onCreateView(inflater, container, savedInstanceState));
        return view;
    }
}
