/*
 * Runs a search for the keyword stored as the clicked view's tag, passing false where the Enter
 * key path passes true.
 */
package com.sankuai.hotel.search;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

    final SearchFragment fragment;

    TagClickListener(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String keyword = (String) v.getTag();
        fragment.performSearch(keyword, false);
    }

}
