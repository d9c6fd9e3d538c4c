/*
 * Handles a retry tap by showing the fragment's progress state first, then reloading its data.
 */
package com.sankuai.hotel.base;

import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener {
    final BaseProgressFragment fragment;

    RetryClickListener(BaseProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showProgress();
        this.fragment.loadData();
    }
}
