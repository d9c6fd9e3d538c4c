/*
 * Base list fragment for a favorites tab. It shows the locally stored items at once, and when the
 * user is logged in it syncs local changes and fetches from the network in a loader. The list is
 * always filled from getFromLocal, both at startup and after loading, so subclasses must store the
 * network results locally. The network list itself is discarded. A long press enters edit mode,
 * and confirming asks in a dialog before passing the selected ids as one comma-separated string to
 * delete, which subclasses override.
 */
package com.sankuai.hotel.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.sankuai.hotel.base.ItemListLocationFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.myorder.adapter.EditableListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.account.UserCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FavoriteListFragment<T> extends ItemListLocationFragment<T> {

    /**
     * The request code that makes onActivityResult reload the list from local storage.
     */
    protected static int REQUEST_CODE = 0;
    private Dialog deleteConfirmDialog;

    @Inject
    private UserCenter mUserCenter;

    protected Dialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * doLoadData always returns an empty list. onLoadFinished replaces it with local data, so the
     * only effect of the network call is its side effect.
     */
    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        return new AbstractModelLoader<List<T>>(getActivity()) {
            @Override
            protected List<T> doLoadData() throws IOException {
                if (mUserCenter.isLogin()) {
                    getFromNet();
                }
                return new ArrayList<T>();
            }
        };
    }

    /**
     * The order matters here. The adapter must exist before notifyAdapter, local items are shown
     * before any network work, and the sync runs before super.startLoader starts the network load.
     */
    @Override
    protected void startLoader() {

        setListAdapter(createAdapter());
        try {
            // If reading local data fails, the error is printed and the list is still marked as
            // shown, with no items added.
            notifyAdapter(getFromLocal());
        } catch (IOException e) {
            e.printStackTrace();
        }
        setListShown(true);
        if (mUserCenter.isLogin()) {
            syncLocalCollections();
        }
        super.startLoader();
    }

    @Override
    protected boolean getMoreEnabled() {
        return false;
    }

    protected abstract List<T> getFromNet() throws IOException;

    protected abstract List<T> getFromLocal() throws IOException;

    protected abstract void syncLocalCollections();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the local read fails, list stays null and that null is passed on to notifyAdapter.
        if (requestCode == REQUEST_CODE) {
            List<T> list = null;
            try {
                list = getFromLocal();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (CollectionUtils.isEmpty(list)) {
                setEmptyText(getEmptyText());
            }

            notifyAdapter(list);
        }
    }

    /**
     * The loader's result is ignored and the list is read again from local storage. If that read
     * throws, super.onLoadFinished is not called.
     */
    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        try {
            super.onLoadFinished(loader, getFromLocal());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes the long press, so no normal click follows it. The pressed row is
     * selected when edit mode opens.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemLongClick(parent, view, position, id);
        selectIdInEditMode(id);
        return true;
    }

    @Override
    protected void enterEditMode() {
        super.enterEditMode();
        setEditTitle("删除收藏");
    }

    @Override
    protected void onEditConfirm(ArrayList<Long> ids) {
        showDeleteConfirmDialog();
    }

    /**
     * The count in the message comes from the adapter's current selection. If there is no list
     * adapter, no dialog is shown.
     */
    private void showDeleteConfirmDialog() {

        EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
        if (null != adapter) {
            deleteConfirmDialog =
                    DialogUtils.showDialogWithButton(getActivity(), "确定删除这" + adapter.getSelectedIds().size() + "个收藏?", "", 0, "确定",
                            "取消", deleteConfirmOnClickListener, deleteCancelOnClickListener);
        }

    }

    /**
     * The selected ids are read again from the adapter when the user confirms, not kept from when
     * the dialog opened.
     */
    private View.OnClickListener deleteConfirmOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogUtils.dismiss(deleteConfirmDialog);
            EditableListAdapter<?> adapter = (EditableListAdapter<?>) getListAdapter();
            if (null != adapter) {
                ArrayList<Long> ids = adapter.getSelectedIds();
                confirm(ids);
            }
        }
    };

    private View.OnClickListener deleteCancelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogUtils.dismiss(deleteConfirmDialog);
        }
    };

    /**
     * Joins the ids with commas and no spaces. For example, ids [3, 7, 12] give "3,7,12". A comma
     * goes in only once the buffer is non-empty, and an empty selection gives "".
     */
    private void confirm(ArrayList<Long> ids) {
        StringBuffer sb = new StringBuffer();
        for (Long id : ids) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(String.valueOf(id));
        }
        delete(sb.toString());
    }

    /**
     * Does nothing here. Subclasses override it to remove the favorites named in the
     * comma-separated id string.
     */
    protected void delete(String id) {

    }
}
