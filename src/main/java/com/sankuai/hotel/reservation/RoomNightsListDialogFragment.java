/*
 * Selector dialog for choosing how many nights to stay: the base class's list sits inside a titled
 * layout and is filled by an injected NightsAdapter.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.selectordialog.AbstractListSelectorDialogFragment;

public class RoomNightsListDialogFragment extends AbstractListSelectorDialogFragment {

    @Inject
    private NightsAdapter adapter;

    @Override
    protected final BaseListAdapter createAdapter() {
        // Marks the inherited selection on the adapter so the current choice shows as selected
        // when the list is built.
        adapter.setSelectedPosition(selection);
        return adapter;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_list_dialog, viewGroup, false);
        View listView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The list is appended after any children that layout_list_dialog already holds, and the
        // returned wrapper is the view where text1 and text2 are looked up later.
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onViewCreated(View contentView, Bundle bundle) {
        super.onViewCreated(contentView, bundle);
        TextView title = (TextView) contentView.findViewById(R.id.text1);
        // The title asks how many nights; the footer notes that one room voucher covers only one
        // night.
        title.setText("住几晚");
        TextView footDesc = (TextView) contentView.findViewById(R.id.text2);
        footDesc.setText("1张房券只可住一晚");
    }
}
