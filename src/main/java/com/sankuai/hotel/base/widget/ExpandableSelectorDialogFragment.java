/*
 * Two-column picker dialog: groups from the subclass's ExpandableAdapter on the left and, for
 * groups that have them, children on the right. A click on a childless group, or a repeat click on
 * the same or already-checked group, reports that group and dismisses. A first click on a group
 * with children opens its child list, and a child click reports group and child and then
 * dismisses. The listener is resolved on attach and replaced by a no-op on detach. Initial checks
 * come from the checkedGroup and checkedChild arguments.
 */
package com.sankuai.hotel.base.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sankuai.hotel.R;

public abstract class ExpandableSelectorDialogFragment extends AbsoluteDialogFragment implements AdapterView.OnItemClickListener{

    /**
     * Ids given to the two lists built in code, kept distinct from each other.
     */
    private static final int    GROUP_LISTVIEW_ID = 0xff0001;
    private static final int    CHILD_LISTVIEW_ID = 0xff0002;

    public static final String  ARG_CHECKED_GROUP = "checkedGroup";
    public static final String  ARG_CHECKED_CHILD = "checkedChild";

    /**
     * Keys under which onSaveInstanceState stores the checked positions and the child list's
     * visibility.
     */
    private static final String STATE_GROUPLIST_CHECKED_POSITION = "groupListCheckedPosition";
    private static final String STATE_CHILDLIST_CHECKED_POSITION = "childListCheckedPosition";
    private static final String STATE_CHILD_VISIBILITY           = "childVisibility";

    private ListView            groupListView;
    private ListView            childListView;

    /**
     * Starts as a no-op, so callbacks before attach or after detach do nothing.
     */
    private ItemSelectedListener listener = new DumbItemSelectedListener();

    /**
     * lastGroupSelection is the group clicked most recently, -1 before any click; checkedGroup and
     * checkedChild hold the confirmed choice, -1 meaning none.
     */
    private int lastGroupSelection = -1, checkedGroup, checkedChild;

    public static interface ItemSelectedListener {
        void onGroupSelected(ExpandableSelectorDialogFragment dialog, Object groupObj);

        void onChildSelected(ExpandableSelectorDialogFragment dialog, Object groupObj, Object childObj);
    }

    public static class DumbItemSelectedListener implements ItemSelectedListener {

        @Override
        public void onGroupSelected(ExpandableSelectorDialogFragment dialog, Object obj) {
        }

        @Override
        public void onChildSelected(ExpandableSelectorDialogFragment dialog, Object groupObj, Object childObj) {
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The parent fragment wins over the target fragment, which wins over the activity; if none
        // implements the interface, attaching throws.
        if (getParentFragment() instanceof ItemSelectedListener) {
            listener = (ItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof ItemSelectedListener) {
            listener = (ItemSelectedListener) getTargetFragment();
        } else if (activity instanceof ItemSelectedListener) {
            listener = (ItemSelectedListener) activity;
        } else {
            throw new IllegalStateException("Activity, parent fragment or target fragment must implement ItemSelectedListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = new DumbItemSelectedListener();
    }

    public abstract static interface ExpandableAdapter {
        ListAdapter getGroupListAdapter();

        boolean hasChild(int groupPosition);

        ListAdapter getChildAdapter(int groupPosition);
    }

    protected abstract ExpandableAdapter getExpandableAdapter();

    /**
     * Both lists share this handler, so the adapter view tells a group click from a child click.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (adapterView == groupListView) {
            groupListView.setItemChecked(pos, true);

            // A second click on the same group, or a click on the confirmed group, picks the group
            // itself and resets the child to 0 even if it has children; e.g. with argument
            // checkedGroup=2, tapping group 2 selects it at once.
            if (lastGroupSelection == pos || checkedGroup == pos) {
                checkedGroup = pos;
                checkedChild = 0;
                listener.onGroupSelected(this, groupListView.getAdapter().getItem(pos));
                dismiss();
            } else if (getExpandableAdapter().hasChild(pos)) {
                childListView.setVisibility(View.VISIBLE);
                childListView.setAdapter(getExpandableAdapter().getChildAdapter(pos));
            } else {
                // A childless group hides any child list left open by an earlier group.
                childListView.setVisibility(View.INVISIBLE);
                listener.onGroupSelected(this, groupListView.getAdapter().getItem(pos));
                checkedGroup = pos;
                dismiss();
            }
            lastGroupSelection = pos;
        } else {
            // The child belongs to the group checked in the left list, which the group branch set
            // with setItemChecked.
            int groupPos = groupListView.getCheckedItemPosition();
            childListView.setItemChecked(pos, true);
            listener.onChildSelected(this, groupListView.getAdapter().getItem(groupPos), childListView.getAdapter().getItem(pos));
            checkedGroup = groupPos;
            checkedChild = pos;
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle or key means -1, so nothing is preselected.
        if (getArguments() != null) {
            checkedGroup = getArguments().getInt(ARG_CHECKED_GROUP, -1);
            checkedChild = getArguments().getInt(ARG_CHECKED_CHILD, -1);
        } else {
            checkedGroup = -1;
            checkedChild = -1;
        }

        // When recreated from saved state the dialog closes itself instead of being shown again.
        if (savedInstanceState != null) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is built in code with two lists of weight 1 that split the width equally; the
        // child list starts INVISIBLE, so it still holds its half.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // set group listView
        groupListView = new ListView(getActivity());
        groupListView.setId(GROUP_LISTVIEW_ID);
        groupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupListView.setBackgroundColor(getResources().getColor(android.R.color.white));
        groupListView.setDivider(getResources().getDrawable(R.drawable.divider));
        groupListView.setDividerHeight(0);
        groupListView.setVerticalScrollBarEnabled(false);
        groupListView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        linearLayout.addView(groupListView, params);

        // set child listView
        childListView = new ListView(getActivity());
        childListView.setId(CHILD_LISTVIEW_ID);
        childListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        childListView.setBackgroundColor(getResources().getColor(R.color.bg_child_listview));
        childListView.setVisibility(View.INVISIBLE);
        childListView.setDivider(getResources().getDrawable(R.drawable.divider));
        childListView.setDividerHeight(0);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                1f);
        linearLayout.addView(childListView, params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params2);

        return linearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists exist only after onCreateView, so listeners and adapter are set here.
        groupListView.setOnItemClickListener(this);
        childListView.setOnItemClickListener(this);

        groupListView.setAdapter(getExpandableAdapter().getGroupListAdapter());

        // Preselection runs only on a fresh show, because with saved state onCreate has already
        // dismissed the dialog.
        if (savedInstanceState == null) {
            initCheckState(checkedGroup, checkedChild);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists belong to the destroyed view, so the references are cleared; onCreateView
        // builds new ones.
        groupListView = null;
        childListView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_GROUPLIST_CHECKED_POSITION, groupListView.getCheckedItemPosition());
        outState.putInt(STATE_CHILDLIST_CHECKED_POSITION, childListView.getCheckedItemPosition());
        outState.putInt(STATE_CHILD_VISIBILITY, childListView.getVisibility());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Scrolls to and checks the given group and, if it has children, shows its child list.
     */
    private void initCheckState(int groupCheckedPosition, int childCheckedPosition) {
        groupListView.setSelection(groupCheckedPosition);
        groupListView.setItemChecked(groupCheckedPosition, true);
        if (groupCheckedPosition != -1 && getExpandableAdapter().hasChild(groupCheckedPosition)) {
            childListView.setAdapter(getExpandableAdapter().getChildAdapter(groupCheckedPosition));
            childListView.setVisibility(View.VISIBLE);
        }
        // The child position is applied even when the child list stays hidden because the group is
        // -1 or has no children.
        childListView.setSelection(childCheckedPosition);
        childListView.setItemChecked(childCheckedPosition, true);
    }

}
