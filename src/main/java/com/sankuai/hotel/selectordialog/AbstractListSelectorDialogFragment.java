/*
 * Shows a single-choice list in a dialog: subclasses supply the adapter, the clicked row's item
 * goes to a SelectionListener, and the dialog then closes. The listener is found when the fragment
 * attaches and dropped when it detaches. The first checked row comes from the "selection"
 * argument. The list view is built in code with a fixed id so that getListView can find it once
 * the view exists.
 */
package com.sankuai.hotel.selectordialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;

public abstract class AbstractListSelectorDialogFragment extends AbsoluteDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private SelectionListener listener;
    /**
     * Index of the row to check; -1 when no "selection" argument was given.
     */
    protected int selection;

    protected abstract BaseListAdapter createAdapter();

    protected int getSelection() {
        return this.selection;
    }

    protected final ListView getListView() {
        // Works only after onCreateView has run, because it looks the list up inside the
        // fragment's view by the id set there.
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment is preferred over the target fragment; if neither implements
        // SelectionListener, attaching fails.
        if (getParentFragment() instanceof SelectionListener) {
            this.listener = (SelectionListener) getParentFragment();
        } else if (getTargetFragment() instanceof SelectionListener) {
            this.listener = (SelectionListener) getTargetFragment();
        } else {
            throw new IllegalStateException("TargetFragment must implement OnItemSelectedListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog being recreated from saved state closes itself at once.
        if (savedInstanceState != null) {
            dismiss();
        }
        if (getArguments() != null) {
            this.selection = getArguments().getInt("selection", -1);
        } else {
            this.selection = -1;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        // Choice mode 1 is single choice, which setItemChecked needs; colour -1 is opaque white.
        listView.setChoiceMode(1);
        listView.setBackgroundColor(-1);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);
        return listView;
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The listener gets this dialog and the adapter item before the row is checked and the
        // dialog dismissed.
        this.listener.onItemSelected(this, getListView().getAdapter().getItem(position));
        getListView().setItemChecked(position, true);
        this.selection = position;
        dismiss();
    }

    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putInt("selection", getListView() == null ? 0 : getListView().getSelectedItemPosition());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setAdapter(createAdapter());
        // Only a fresh dialog scrolls to and checks the stored row.
        if (savedInstanceState == null) {
            int selection = getSelection();
            getListView().setSelection(selection);
            getListView().setItemChecked(selection, true);
        }
    }
}
