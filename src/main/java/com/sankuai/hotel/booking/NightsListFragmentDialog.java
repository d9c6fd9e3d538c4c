/*
 * Dialog that lists counts from 1 up to a free count, with the room type and the limit shown above
 * the list. The arguments give the free count, a maximum, the type name and the count to
 * preselect. onCreate clamps the free count to the maximum, and the adapter's getSelection maps
 * the preselected count to its list position.
 */
package com.sankuai.hotel.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.selectordialog.AbstractListSelectorDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NightsListFragmentDialog extends AbstractListSelectorDialogFragment {

    /**
     * Both limits default to 7 when the arguments hold no values.
     */
    private int max = 7;
    private int freeCount = 7;
    private String roomType;
    private int checkedNight;

    public static NightsListFragmentDialog newInstance(int freeCount, int max, String type, int checked) {
        NightsListFragmentDialog dialog = new NightsListFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("nights", freeCount);
        bundle.putInt("max", max);
        bundle.putString("type", type);
        bundle.putInt("checked", checked);
        // The height entry is WRAP_CONTENT; this class itself does not read it.
        bundle.putInt("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            if (getArguments().containsKey("max")) {
                max = getArguments().getInt("max");
                // A zero or negative max falls back to 3, so a max of 0 allows at most three rows.
                if (max <= 0) {
                    max = 3;
                }
            }
            if (getArguments().containsKey("nights")) {
                freeCount = getArguments().getInt("nights");
            }
            // When arguments exist, the free count is clamped to max: nights 10 with max 5 leaves
            // 5 rows. With no "nights" entry, the default 7 is clamped the same way.
            freeCount = Math.min(freeCount, max);
            if (getArguments().containsKey("type")) {
                roomType = getArguments().getString("type");
            }
            if (getArguments().containsKey("checked")) {
                checkedNight = getArguments().getInt("checked");
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new NightListAdapter(getActivity(), getListData());
    }

    @Override
    protected int getSelection() {
        ListAdapter adapter = getListView().getAdapter();
        // Returns -1 when the list holds some other adapter or when the checked count is not in
        // the list.
        return adapter instanceof NightListAdapter ? ((NightListAdapter)adapter).getSelection(checkedNight) : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.layout_book_nights_dialog, container, false);
        // The base dialog content is appended below the header views of the inflated root.
        View content = super.onCreateView(inflater, container, savedInstanceState);
        root.addView(content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The divider is 1 pixel. The header below shows the room type and the clamped free count,
        // so nights 10 with max 5 reads 5.
        getListView().setDividerHeight(1);
        ((TextView)view.findViewById(R.id.text1)).setText(roomType);
        ((TextView)view.findViewById(R.id.text2)).setText(String.format("（最多预订%d间）", freeCount));
    }

    private List<Long> getListData() {
        List<Long> list = new ArrayList<Long>();
        // Values run from 1 to freeCount inclusive; a free count of 0 or less gives an empty list.
        for (int i = 1; i <= freeCount; i++) {
            list.add((long) i);
        }
        return list;
    }

    public static class NightListAdapter extends BaseListAdapter<Long> {

        public NightListAdapter(Context context, List<Long> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated new and labelled with its count followed by 间.
            View view = inflater.inflate(R.layout.layout_book_nights_dialog_item, null);
            ((TextView) view.findViewById(R.id.text)).setText(String.format("%s 间", getItem(position)));
            return view;
        }

        /**
         * A linear scan returns the first position whose value equals night, or -1. With values
         * 1..n, a checked count of 3 maps to position 2, while 0 or any value above n gives -1.
         */
        public int getSelection(long night) {
            int selected = -1;
            int count = getCount();
            for(int i = 0; i < count; i++) {
                long nights = getItem(i);
                if (nights == night) {
                    selected = i;
                    break;
                }
            }
            return selected;
        }
    }
}
