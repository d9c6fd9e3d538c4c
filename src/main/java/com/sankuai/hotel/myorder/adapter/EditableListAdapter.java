/*
 * Adds an edit mode and a list of selected item ids to the base list adapter. Subclasses read
 * isEditMode and containId while binding rows, and callers toggle ids through
 * addOrDelIdInEditMode, which also refreshes the list.
 */
package com.sankuai.hotel.myorder.adapter;

import android.content.Context;

import com.sankuai.hotel.base.BaseListAdapter;

import java.util.ArrayList;

public abstract class EditableListAdapter<T> extends BaseListAdapter<T> {

    private boolean editMode;
    
    private ArrayList<Long> ids;

    public EditableListAdapter(Context context) {
        super(context);
        editMode = false;
        ids = new ArrayList<Long>();
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }

    protected boolean isEditMode() {
        return editMode;
    }

    protected boolean containId(Long id) {
        return ids.contains(id);
    }
    
    public void clearSelected(){
        ids.clear();
    }
    
    public ArrayList<Long> getSelectedIds(){
        return ids;
    }
    
    /**
     * Because id is a Long, remove resolves to remove(Object) and deletes by value, not by index.
     * The returned size is the new selection count.
     */
    public int addOrDelIdInEditMode(Long id){
        if(containId(id)){
            ids.remove(id);
        }
        else{
            ids.add(id);
        }
        notifyDataSetChanged();
        return ids.size();
    }

}
