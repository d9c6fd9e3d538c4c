/*
 * Shows two linked lists, groups and the children of the checked group, both supplied by a host
 * through Callbacks. The starting group and child come from the arguments, and onActivityCreated
 * builds a FilterAdapter for each list and highlights those indices. Tapping a group records it,
 * resets the child to 0 and rebinds the child list with that group's children. Tapping a child
 * records it and reports the group and child indices to the host, and the two click listeners
 * share the checked indices held in the fields.
 */
package com.sankuai.hotel.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sankuai.hotel.R;

import java.util.List;

import roboguice.fragment.RoboFragment;

public class TwoStageDialogFragment extends RoboFragment {
    public static final String ARG_TOP = "top";
    public static final String ARG_LEFT = "left";
    public static final String STATE_CHECKED_GROUP = "checkedGroup";
    public static final String STATE_CHECKED_CHILD = "checkedChild";
    public static final String STATE_CHECKED_GROUP_TYPE = "checkedGroupType";
    public static final String STATE_FIRST = "first";

    public enum GroupType {
        DISTRICT,
        SCHOOL,
        REGION
    }
	
	protected int mCheckedGroup;
	private boolean mIsFirst;
	protected int mCheckedChild;
	
	private ListView mChildList;
	private ListView mGroupList;
	
	private Callbacks mCallbacks;
	
	public interface Callbacks {
		public List<String> getGroups();
		public List<String> getChildren(int index);
		
		public void onGroupItemClick(GroupType groupType, int childIndex);
		public void onChildItemClick(int groupIndex,int childIndex);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null) {
			args.getInt(ARG_LEFT);
			// A missing key defaults to row 0; a fragment with no arguments at all gets -1 for
			// both indices.
			mCheckedGroup = args.containsKey(STATE_CHECKED_GROUP) ? args.getInt(STATE_CHECKED_GROUP) : 0;
			mCheckedChild = args.containsKey(STATE_CHECKED_CHILD) ? args.getInt(STATE_CHECKED_CHILD) : 0;
			mIsFirst = args.containsKey(STATE_FIRST) ? args.getBoolean(STATE_FIRST) : false;
		} else {
			mCheckedGroup = -1;
			mCheckedChild = -1;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The target fragment is preferred over the activity. If neither implements Callbacks but
		// the target is itself a TwoStageDialogFragment, nothing is thrown and mCallbacks stays
		// null, so onActivityCreated binds nothing.
		if (getTargetFragment() instanceof Callbacks) {
			mCallbacks = (Callbacks) getTargetFragment();
		} else if (activity instanceof Callbacks) {
			mCallbacks = (Callbacks) activity;
		} else if (getTargetFragment() instanceof TwoStageDialogFragment) {
		} else {
			throw new IllegalStateException(
					"Activity or target fragment must implement fragment's callbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so both click listeners ignore taps after detach.
		mCallbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_twostage_dialog, container, false);
		setUpViews(view);
		return view;
	}

	private void setUpViews(View view) {
		mGroupList = (ListView) view.findViewById(R.id.group_list);
		mChildList = (ListView) view.findViewById(R.id.child_list);
		//make click effect draw on top of the children
		mGroupList.setDrawSelectorOnTop(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mCallbacks != null) {
			// Each adapter is set before its selection, and the highlight comes from
			// FilterAdapter.setSelection rather than from the list's own check state. With no
			// arguments, -1 reaches getChildren, so the host must accept it.
			FilterAdapter groupAdapter = new FilterAdapter(
					getActivity(), mCallbacks.getGroups());
			mGroupList.setAdapter(groupAdapter);
			mGroupList.setSelection(mCheckedGroup);
			mGroupList.setItemChecked(mCheckedGroup, true);
			((FilterAdapter)mGroupList.getAdapter()).setSelection(mCheckedGroup);
			mGroupList.setOnItemClickListener(mGroupItemClickListener);
			
			FilterAdapter childAdapter = new FilterAdapter(
					getActivity(), mCallbacks.getChildren(mCheckedGroup));
			mChildList.setAdapter(childAdapter);
			mChildList.setSelection(mCheckedChild);
			mChildList.setItemChecked(mCheckedChild, true);
			((FilterAdapter) mChildList.getAdapter()).setSelection(mCheckedChild);
			mChildList.setOnItemClickListener(mChildItemClickListener);
		}
	}

	private AdapterView.OnItemClickListener mChildItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
			if (mCallbacks != null) {
			    // The child is reported together with whichever group is checked at that moment.
			    mCheckedChild = position;
				mCallbacks.onChildItemClick(mCheckedGroup,position);
			}
		}
	};

	private AdapterView.OnItemClickListener mGroupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
			if (mCallbacks != null) {
			    // The fresh child adapter starts with selection -1, so no child is highlighted,
			    // and the host is not notified until a child is tapped.
			    mCheckedGroup = position;
			    mCheckedChild = 0;
				FilterAdapter childAdapter = new FilterAdapter(
						getActivity(), mCallbacks.getChildren(position));
				mChildList.setAdapter(childAdapter);
			}
		}
	};
}
