/*
 * Click handler that logs the user out through the fragment, then dismisses its logout dialog; it
 * refreshes nothing directly.
 */
package com.sankuai.hotel.mine;

import android.view.View;

final class MineRefreshClickListener implements View.OnClickListener {

    final MineFragment fragment;

    MineRefreshClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        fragment.logout();
        unnamed.DialogUtils.dismissDialog(fragment.logoutDialog);
    }

}
