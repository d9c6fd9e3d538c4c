/*
 * Click handler that only dismisses the fragment's confirm dialog; despite its name, it starts no
 * refresh.
 */
package com.sankuai.hotel.mine;

import android.view.View;

final class FavoriteListRefreshListener implements View.OnClickListener {

    final FavoriteListFragment fragment;

    FavoriteListRefreshListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        unnamed.DialogUtils.dismissDialog(fragment.confirmDialog);
    }

}
