/*
 * Selector dialog for the check-in date, built the same way: the base class's list goes inside
 * layout_list_dialog and is filled by an injected CalendarAdapter.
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

public class RoomStatusListDialogFragment extends AbstractListSelectorDialogFragment {

    @Inject
    private CalendarAdapter adapter;

    @Override
    protected final BaseListAdapter createAdapter() {
        // Sets the inherited selection position on the adapter before handing it to the base
        // class.
        adapter.setSelectedPosition(selection);
        return adapter;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_list_dialog, viewGroup, false);
        View listView = super.onCreateView(layoutInflater, viewGroup, bundle);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onViewCreated(View contentView, Bundle bundle) {
        // The base setup runs first; then the title is set to the check-in date and the footer to
        // a note that only rooms within seven days can be booked.
        super.onViewCreated(contentView, bundle);
        TextView title = (TextView) contentView.findViewById(R.id.text1);
        title.setText("入住日期");
        TextView footDesc = (TextView) contentView.findViewById(R.id.text2);
        footDesc.setText("只可预约7天内的房间");
    }
}
