/*
 * Receives the hot-word list fetched for a city and, after the base class handles success, passes
 * it to the search fragment's hot-words control.
 */
package com.sankuai.hotel.search;

import android.content.Context;

import com.sankuai.hotel.common.asynctask.HotWordsAsyncTask;

import java.util.List;

final class HotWordsTask extends HotWordsAsyncTask {

    final SearchFragment fragment;

    HotWordsTask(SearchFragment fragment, Context context, long cityId) {
        super(context, cityId);
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onSuccess(Object obj) throws Exception {
        List<String> hotwords = (List<String>) obj;
        super.onSuccess(hotwords);
        fragment.hotWordsCtrl.setData(hotwords);
    }

}
