/*
 * Click handler that closes the fragment's confirm dialog, then passes the adapter's selected ids
 * to refreshFavorite.
 */
package com.sankuai.hotel.mine;

import android.view.View;

import java.util.ArrayList;

import unnamed.SelectableAdapter;

final class FavoriteListClickListener implements View.OnClickListener {

    final FavoriteListFragment fragment;

    FavoriteListClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        unnamed.DialogUtils.dismissDialog(fragment.confirmDialog);

        // The list adapter is cast to SelectableAdapter; with no adapter set, only the dialog is
        // closed.
        SelectableAdapter selectableAdapter = (SelectableAdapter) fragment.getListAdapter();
        if (selectableAdapter != null) {
            ArrayList ids = selectableAdapter.getSelectedIds();
            fragment.refreshFavorite(ids);
        }
    }

}
