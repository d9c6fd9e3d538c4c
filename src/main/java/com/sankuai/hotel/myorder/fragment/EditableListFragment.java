/*
 * Adds a long-press edit mode to a paged list. The first long press starts an action mode with the
 * custom title view and delete item built here, and switches the list's EditableListAdapter into
 * edit mode. Subclasses report taps through selectIdInEditMode, which updates the shown count and
 * leaves the mode once nothing is selected. They override onEditConfirm to act on the chosen ids.
 * However the mode ends, the selection is cleared and the list is redrawn.
 */
package com.sankuai.hotel.myorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.PagedItemFragment;
import com.sankuai.hotel.myorder.adapter.EditableListAdapter;

import java.util.ArrayList;

public abstract class EditableListFragment<T> extends PagedItemFragment<T> implements
		AdapterView.OnItemLongClickListener, ActionMode.Callback {

	private static final String EDIT_ACTION = "删除";

	private boolean mEditMode = false;
	private TextView mTextViewEditTitle;
	private TextView mTextViewEditCount;
	private ActionMode mActionMode;
	private View mEditCustomerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The action-mode view is inflated before the superclass builds the list, so it exists
		// before any long press.
		inflateEditView(inflater);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemLongClickListener(this);
	}

	private void inflateEditView(LayoutInflater inflater) {
		mEditCustomerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_actionbar_editmode, null, false);
		mTextViewEditTitle = (TextView) mEditCustomerView.findViewById(R.id.edit_title);
		mTextViewEditCount = (TextView) mEditCustomerView.findViewById(R.id.edit_count);
	}

	protected void setEditTitle(String title) {
		mTextViewEditTitle.setText(title);
	}

	protected void setEditCount(String count) {
		mTextViewEditCount.setText(count);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The first long press is consumed to start edit mode. In edit mode the method returns
		// false and leaves the press unconsumed.
		if (!mEditMode) {
			enterEditMode();
			return true;
		}
		return false;
	}

	/**
	 * 用于编辑状态下选中可编辑的对象
	 */
	protected void selectIdInEditMode(long id) {
		@SuppressWarnings("unchecked")
		EditableListAdapter<T> adapter = (EditableListAdapter<T>) getListAdapter();
		if (adapter == null) {
			return;
		}
		// Call this only in edit mode, because mActionMode is set in onCreateActionMode. A
		// returned count of 0 ends the mode, and a count of 3 sets the count text to "3".
		int count = adapter.addOrDelIdInEditMode(id);
		if (count <= 0) {
			mActionMode.finish();
		} else {
			setEditCount(String.valueOf(count));
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False: the menu built in onCreateActionMode is never changed afterwards.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setCustomView(mEditCustomerView);
		menu.add(EDIT_ACTION).setIcon(android.R.drawable.ic_menu_delete)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Kept so that selectIdInEditMode, the delete item and exitEditMode can finish the mode.
		mActionMode = mode;
		@SuppressWarnings("unchecked")
		EditableListAdapter<T> adapter = (EditableListAdapter<T>) getListAdapter();
		if (adapter != null) {
			adapter.setEditMode(true);
		}
		mEditMode = true;
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// The item is matched by its title text, so its title must stay EDIT_ACTION. Delete with
		// nothing selected just leaves edit mode. With a selection the mode stays open, and the
		// subclass decides when to exit.
		if (EDIT_ACTION.equals(item.getTitle())) {
			@SuppressWarnings("unchecked")
			EditableListAdapter<T> adapter = (EditableListAdapter<T>) getListAdapter();
			if (adapter != null) {
				ArrayList<Long> selectedIds = adapter.getSelectedIds();
				if (!selectedIds.isEmpty()) {
					onEditConfirm(selectedIds);
				} else {
					mActionMode.finish();
				}
			}
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs however the mode ends (back key, finish() or exitEditMode), so the selection is
		// reset in one place.
		@SuppressWarnings("unchecked")
		EditableListAdapter<T> adapter = (EditableListAdapter<T>) getListAdapter();
		if (adapter != null) {
			adapter.clearSelected();
			adapter.setEditMode(false);
			adapter.notifyDataSetChanged();
		}
		mEditMode = false;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	protected void enterEditMode() {
		getSherlockActivity().startActionMode(this);
	}

	public void exitEditMode() {
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	/**
	 * 完成编辑操作时触发
	 */
	protected void onEditConfirm(ArrayList<Long> selectedId) {
	}
}
