/*
 * Lets the user pick a search distance from the options SortController provides, preselecting the
 * option that matches the "distance" argument. A tap finishes the host activity with RESULT_OK and
 * the chosen key under "distance".
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.list.BasicListFragment;
import com.sankuai.hotel.controller.RangeEnum;
import com.sankuai.hotel.controller.SortController;
import com.sankuai.hotel.selectordialog.RangeSelectorAdapter;

public class RangeListFragment extends BasicListFragment implements AdapterView.OnItemClickListener
{
    @Inject
    private RangeSelectorAdapter adapter;
    private int selectedPosition;

    public static RangeListFragment newInstance(long distance)
    {
        RangeListFragment fragment = new RangeListFragment();
        Bundle args = new Bundle();
        args.putLong("distance", distance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createErrorView(Context context)
    {
        // Errors show as an empty TextView.
        return new TextView(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The argument key is mapped to its list row; a negative row leaves the list unselected in
        // onViewCreated.
        selectedPosition = RangeEnum.getByKey(getArguments().getLong("distance")).getPosition();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id)
    {
        Intent data = new Intent();
        Bundle b = new Bundle();
        // The result holds the option's key, the same form that newInstance accepts, so the next
        // opening can preselect it.
        b.putLong("distance", adapter.getItem(position).getKey());
        data.putExtras(b);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState)
    {
        super.onViewCreated(root, savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(this);
        getListView().setDividerHeight(0);
        // setDivider resets the divider height from the drawable's intrinsic height, so the
        // drawable's own size replaces the zero set just above.
        getListView().setDivider(this.getResources().getDrawable(R.drawable.divider));
        adapter.setData(SortController.getDistance());
        getListView().setAdapter(adapter);
        if (selectedPosition >= 0)
        {
            // setSelection scrolls the row into view, and setItemChecked highlights it in
            // single-choice mode.
            getListView().setSelection(selectedPosition);
            getListView().setItemChecked(selectedPosition, true);
        }
        setListShown(true);
    }
}
