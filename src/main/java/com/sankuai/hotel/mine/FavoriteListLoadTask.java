/*
 * Loader whose loadData starts a network fetch through the fragment when the user is logged in,
 * and in every case returns a new empty list.
 */
package com.sankuai.hotel.mine;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;

import java.util.ArrayList;

final class FavoriteListLoadTask extends ExceptionCapturingLoader {

    final FavoriteListFragment fragment;

    FavoriteListLoadTask(FavoriteListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object loadData() {
        // Logged-out users get no fetch, only the empty list.
        if (fragment.mUserCenter.isLogin()) {
            fragment.fetchFromNet();
        }

        ArrayList<Object> arrayList = new ArrayList<Object>();
        return arrayList;
    }
}
