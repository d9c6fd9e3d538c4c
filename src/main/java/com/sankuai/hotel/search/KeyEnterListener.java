/*
 * Starts a search with the fragment's current query text when the Enter key goes down in the
 * attached view.
 */
package com.sankuai.hotel.search;

import android.view.KeyEvent;
import android.view.View;

import com.google.analytics.tracking.android.n;
import com.sankuai.hotel.R;

final class KeyEnterListener implements View.OnKeyListener {

    final SearchFragment fragment;

    KeyEnterListener(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN limits each Enter press to one search, because the key-up of the
        // same press is ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            n.b().a(fragment.getString(R.string.ct_search), fragment.getString(R.string.act_search), "", Long.valueOf(1L));
            fragment.performSearch(fragment.queryEdit.getText().toString(), true);
        }
        // Returning false leaves the event unconsumed, so the view still gets its own Enter
        // handling.
        return false;
    }

}
