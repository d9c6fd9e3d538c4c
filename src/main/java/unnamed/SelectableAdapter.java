/*
 * Adds an edit-mode flag and a list of selected item ids to a list adapter; subclasses read both
 * while binding rows, and callers switch modes and toggle ids.
 */
package unnamed;

import android.content.Context;

import com.sankuai.hotel.base.BaseListAdapter;

import java.util.ArrayList;

public abstract class SelectableAdapter<T> extends BaseListAdapter<T> {
    private boolean editMode = false;
    /**
     * Keeps ids in the order they were selected; contains and remove compare Long values with
     * equals.
     */
    private ArrayList<Long> selectedIds = new ArrayList<Long>();

    public SelectableAdapter(Context context) {
        super(context);
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    protected final boolean isEditMode() {
        return editMode;
    }

    protected final boolean isSelected(Long id) {
        return selectedIds.contains(id);
    }

    /**
     * Returns the count after the toggle: two selected ids plus a new one give 3. It also asks the
     * list to redraw.
     */
    public final int toggleSelection(Long id) {
        if (isSelected(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
        return selectedIds.size();
    }

    public final void clearSelection() {
        // Unlike toggleSelection, this does not notify, so rows keep their selected look until the
        // list is refreshed; setEditMode behaves the same way.
        selectedIds.clear();
    }

    public final ArrayList<Long> getSelectedIds() {
        // Returns the live list, so changes made by the caller affect isSelected.
        return selectedIds;
    }

}
