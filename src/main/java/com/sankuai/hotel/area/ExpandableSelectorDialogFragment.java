/*
 * Two-pane selector: groups on the left, and on the right either a child list or, for group 0, a
 * whole-item fragment supplied by the subclass, all driven by the subclass's ExpandableAdapter.
 * Arguments give the initially checked group and child. onViewCreated wires both lists and applies
 * the checks through initCheckState. A click either opens a group's children or reports a choice
 * to the listener found in onAttach and then finishes the hosting activity. A choice is reported
 * only when it differs from the initially checked one, and check positions and child-pane
 * visibility survive recreation through the saved state.
 */
package com.sankuai.hotel.area;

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
import com.sankuai.hotel.base.BaseRoboFragment;

public abstract class ExpandableSelectorDialogFragment extends BaseRoboFragment implements AdapterView.OnItemClickListener {

    public static final String ARG_CHECKED_GROUP = "checkedGroup";
    public static final String ARG_CHECKED_CHILD = "checkedChild";
    public static final String ARG_SHOW_CHILD = "showChild";
    public static final String ARG_HEIGHT = "dialog_height";

    private static final String STATE_GROUPLIST_CHECKED_POSITION = "groupListCheckedPosition";
    private static final String STATE_CHILDLIST_CHECKED_POSITION = "childListCheckedPosition";
    private static final String STATE_CHILD_VISIBILITY = "childVisibility";

    /**
     * No-op listener so listener is never null before onAttach or after onDetach.
     */
    public static class DumbItemSelectedListener implements ItemSelectedListener {
		@Override
		public void onGroupSelected(ExpandableSelectorDialogFragment expandableSelectorDialogFragment, Object group) {}
        @Override
        public void onChildSelected(ExpandableSelectorDialogFragment expandableSelectorDialogFragment, Object group, Object child) {}
    }

	public interface ItemSelectedListener {
		public void onGroupSelected(ExpandableSelectorDialogFragment fragment, Object group);
        public void onChildSelected(ExpandableSelectorDialogFragment fragment, Object group, Object child);
	}

	private ItemSelectedListener listener = new DumbItemSelectedListener();

	private ListView groupListView;
	private ListView childListView;
	private FrameLayout allGroupItemShow;
	private FrameLayout allChildItemShow;
	private FrameLayout wholeItemShow;
	private int checkedGroup;
	private int checkedChild;
	private boolean showChild;
	private boolean hasWholeItemShow;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Looks in order at the parent fragment, then the target fragment, then the activity, and
		// fails fast if none implements the interface.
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
		// Reset so late clicks do not reach the host that has gone.
		listener = new DumbItemSelectedListener();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView == groupListView) {
			groupListView.setItemChecked(position, true);
			// A group expands only when the adapter reports visible children and children are
			// allowed; otherwise a tap on it is a final choice.
			if (getExpandableAdapter().hasChild(position) && showChild) {
                if (position == 0 && hasWholeItemShow) { // 显示全城
                    wholeItemShow.setVisibility(View.VISIBLE);
                    childListView.setVisibility(View.GONE);
                    wholeItemFragmentShow();
                } else {
                    wholeItemShow.setVisibility(View.GONE);
                    childListView.setVisibility(View.VISIBLE);
                    childListView.setAdapter(getExpandableAdapter().getChildAdapter(position));
                    // The earlier child check is restored only when reopening the group that was
                    // originally checked.
                    if (position == checkedGroup && checkedChild != -1) {
                        childListView.setItemChecked(checkedChild, true);
                    }
                }
            } else {
                // Tapping the already checked group skips the callback; for example, with
                // checkedGroup 2, tapping row 2 just finishes the activity.
                if (checkedGroup != position) {
                    listener.onGroupSelected(this, groupListView.getAdapter().getItem(position));
					checkedGroup = position;
                }

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
		} else {
			// The group comes from the list's checked row, not from checkedGroup, which matters
			// when a different group was expanded.
			int group = groupListView.getCheckedItemPosition();
            if (group != checkedGroup || position != checkedChild) {
                listener.onChildSelected(this, groupListView.getAdapter().getItem(group), childListView.getAdapter().getItem(position));
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Missing arguments default to no checked group or child and children shown. Without
			// any arguments showChild keeps its field default of false.
			checkedGroup = getArguments().getInt(ARG_CHECKED_GROUP, -1);
			checkedChild = getArguments().getInt(ARG_CHECKED_CHILD, -1);
			showChild = getArguments().getBoolean(ARG_SHOW_CHILD, true);
		} else {
			checkedGroup = -1;
			checkedChild = -1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_dialog_expandable, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		groupListView = (ListView) view.findViewById(R.id.group_list);
		childListView = (ListView) view.findViewById(R.id.child_list);
		allGroupItemShow = (FrameLayout) view.findViewById(R.id.all_group_show);
		allChildItemShow = (FrameLayout) view.findViewById(R.id.all_item_show);
		wholeItemShow = (FrameLayout) view.findViewById(R.id.whole_item);
		// Runs before the group adapter is set, so a subclass that asks the adapter here, as
		// AreaSelectorDialogFragment does with hasChild(0), needs the adapter's data ready before
		// the view is created.
		updateGroupAndChildItemShowWeight();
		groupListView.setOnItemClickListener(this);
		childListView.setOnItemClickListener(this);
		if (!showChild) {
			childListView.setVisibility(View.GONE);
		}

		groupListView.setAdapter(getExpandableAdapter().getGroupListAdapter());

		if (savedInstanceState == null) {
			// onViewStateRestored also calls initCheckState when there is no saved state, so a
			// fresh view runs it twice with the same arguments.
			initCheckState(checkedGroup, checkedChild);
		}
	}

	protected void updateGroupAndChildItemShowWeight() {
		setGroupAndChildItemShowWeight(1, 1);
	}

	protected void setGroupAndChildItemShowWeight(int groupItemShowWeight, int childItemShowWeight) {
		// Width 0 with weights splits the row horizontally; weights 5 and 8 give the group pane
		// 5/13 of the width.
		allGroupItemShow.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, groupItemShowWeight));
		allChildItemShow.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, childItemShowWeight));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops adapters and click listeners so the lists keep no references to this fragment or
		// its data.
		groupListView.setAdapter(null);
		childListView.setAdapter(null);
		groupListView.setOnItemClickListener(null);
		childListView.setOnItemClickListener(null);
		groupListView = null;
		childListView = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The lists are null after onDestroyView, and then nothing is saved.
		if (groupListView != null && childListView != null) {
			outState.putInt(STATE_GROUPLIST_CHECKED_POSITION, groupListView.getCheckedItemPosition());
			outState.putInt(STATE_CHILDLIST_CHECKED_POSITION, childListView.getCheckedItemPosition());
			outState.putInt(STATE_CHILD_VISIBILITY, childListView.getVisibility());
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState == null) {
			initCheckState(checkedGroup, checkedChild);
		} else {
			int group = savedInstanceState.getInt(STATE_GROUPLIST_CHECKED_POSITION);
			int child = savedInstanceState.getInt(STATE_CHILDLIST_CHECKED_POSITION);
			initCheckState(group, child);
			// Restores the visibility constant exactly as saved, which can undo the visibility
			// initCheckState just set.
			childListView.setVisibility(savedInstanceState.getInt(STATE_CHILD_VISIBILITY));
		}
	}

	private void initCheckState(int group, int child) {
		groupListView.setSelection(group);
		groupListView.setItemChecked(group, true);
		if (group != -1 && getExpandableAdapter().hasChild(group) && showChild) {
            // Child -1 or 0 opens the whole-item pane for group 0, since index 0 is treated as
            // that group's "whole" entry.
            if (group == 0 && (child == -1 || child == 0)  && hasWholeItemShow) {// 显示全城
                wholeItemShow.setVisibility(View.VISIBLE);
                childListView.setVisibility(View.GONE);
                wholeItemFragmentShow();
            } else {
                wholeItemShow.setVisibility(View.GONE);
                ListAdapter childAdapter = getExpandableAdapter().getChildAdapter(group);
                childListView.setAdapter(childAdapter);
                childListView.setVisibility(View.VISIBLE);
                childListView.setSelection(child);
                childListView.setItemChecked(child, true);
            }
		}
	}

    public int getCheckedGroup() {
        return checkedGroup;
    }

    public void setCheckedGroup(int checkedGroup) {
        this.checkedGroup = checkedGroup;
    }

    public void setHasWholeItemShow(boolean hasWholeItemShow) {
        this.hasWholeItemShow = hasWholeItemShow;
    }

    protected abstract ExpandableAdapter getExpandableAdapter();

    protected abstract void wholeItemFragmentShow();

    /**
     * hasChild combines the expandable switch with the subclass answer; setExpandable(false) makes
     * every group a leaf, so a group tap selects at once.
     */
    public static abstract class ExpandableAdapter {

        public static final String EXPANDABLE_KEY = "expandable_key";

        private boolean expandable = true;

        /**
         * @see ExpandableAdapter#hasChild(int)
         */
        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        /**
         * has child and show child
         */
        public boolean hasChild(int groupPosition) {
            return expandable ? hasExpandableChild(groupPosition) : false;
        }

        public abstract ListAdapter getGroupListAdapter();

        public abstract ListAdapter getChildAdapter(int groupPosition);

        /**
         * whether this group has child items
         */
        public abstract boolean hasExpandableChild(int groupPosition);

    }
}
