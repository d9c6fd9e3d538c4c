/*
 * Shows a dialog over the lower part of the screen with a district list and, in district mode, a
 * second school list, both filled from a FilterDataSource. onAttach picks the data source, and
 * onCreate reads the starting checked positions and mode from the arguments. onCreateView sizes
 * the window, onViewCreated looks up the views, and onActivityCreated wires the listeners and
 * fills the lists. Tapping the district or school header switches filterType and rebuilds both
 * lists. Item taps go to two listener objects that are built with this fragment.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.dialog.CheckableListAdapter;

public class FilterDialogFragment extends DialogFragment implements OnClickListener {

    private TextView districtView;
    private TextView schoolView;
    private ListView groupList;
    /**
     * These fields are package-visible, so classes in this package, such as the listeners
     * constructed with this fragment, can read or change them.
     */
    ListView childList;
    FilterDataSource callback;
    /**
     * Stays -1 when no arguments were given; with arguments but no matching key, onCreate sets it
     * to 0.
     */
    int checkedGroupPosition = -1;
    FilterType filterType;
    int checkedChildPosition = -1;

    /**
     * Builds new adapters on every call, so the checked rows come only from the stored positions.
     * Needs callback and the views from onViewCreated to be set first.
     */
    private void refreshLists() {
        groupList.setAdapter(new CheckableListAdapter(getActivity(), callback.getDistricts()));
        groupList.setSelection(checkedGroupPosition);
        groupList.setItemChecked(checkedGroupPosition, true);
        ((CheckableListAdapter) groupList.getAdapter()).setSelectedPosition(checkedGroupPosition);

        // When filterType is null because there were no arguments, this takes the else branch and
        // hides the school list.
        if (filterType == FilterType.DISTRICT) {
            childList.setVisibility(View.VISIBLE);
            childList.setAdapter(new CheckableListAdapter(getActivity(), callback.getSchools()));
            childList.setSelection(checkedChildPosition);
            childList.setItemChecked(checkedChildPosition, true);
            ((CheckableListAdapter) childList.getAdapter()).setSelectedPosition(checkedChildPosition);
        } else {
            childList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        districtView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        groupList.setOnItemClickListener(groupItemClickListener);
        childList.setOnItemClickListener(childItemClickListener);
        // callback is null when neither the target fragment nor the activity implements
        // FilterDataSource, so the lists are left empty.
        if (callback != null) {
            refreshLists();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A target fragment that implements the interface wins over the activity.
        if (getTargetFragment() instanceof FilterDataSource) {
            callback = (FilterDataSource) getTargetFragment();
        } else {
            if (activity instanceof FilterDataSource) {
                callback = (FilterDataSource) activity;
            } else {
                this.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.district:
                filterType = FilterType.DISTRICT;
                refreshLists();
                break;
            case R.id.school:
                filterType = FilterType.SCHOOL;
                refreshLists();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_NoTitle);
        final Bundle args = getArguments();
        if (args != null) {

            // A missing key keeps its default of 0, so absent values select the first rows and
            // district mode.
            int checkedGroup = 0;
            int checkedChild = 0;
            int type = 0;
            if (args.containsKey("checkedGroup")) {
                checkedGroup = args.getInt("checkedGroup");
            }
            if (args.containsKey("checkedChild")) {
                checkedChild = args.getInt("checkedChild");
            }
            if (args.containsKey("type")) {
                type = args.getInt("type");
            }
            checkedGroupPosition = checkedGroup;
            checkedChildPosition = checkedChild;
            // Only 0 maps to DISTRICT; any other stored value gives SCHOOL.
            if (type == 0) {
                filterType = FilterType.DISTRICT;
            } else {
                filterType = FilterType.SCHOOL;
            }
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a 1920-pixel-tall screen, height is 1152 and y is 768, so the dialog fills the lower
        // three fifths.
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        int y = getResources().getDisplayMetrics().heightPixels * 2 / 5;

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.3f;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which puts the
        // window's top edge at y.
        lp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        lp.x = 0;
        lp.y = y;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height;
        window.setAttributes(lp);

        window.setWindowAnimations(android.R.style.Animation_Dialog);
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.filter_layout, container, false);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the data source here keeps the fragment from holding the activity or target
        // after detach.
        callback = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Both listeners are created along with the fragment and get this fragment passed in;
     * onActivityCreated registers them on the lists.
     */
    private AdapterView.OnItemClickListener childItemClickListener = new FilterItemClickListener(this);

    private AdapterView.OnItemClickListener groupItemClickListener = new DistrictItemClickListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ids must exist in filter_layout, or these lookups return null and onActivityCreated
        // fails.
        districtView = (TextView) view.findViewById(R.id.district);
        schoolView = (TextView) view.findViewById(R.id.school);
        groupList = (ListView) view.findViewById(R.id.group_list);
        childList = (ListView) view.findViewById(R.id.child_list);
    }

}
