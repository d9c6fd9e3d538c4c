/*
 * Switches the fragment's no-city view as the watched data set changes.
 */
package com.sankuai.hotel.city;

import android.database.DataSetObserver;
import android.view.View;

final class EmptyStateObserver extends DataSetObserver {
    final CityFragment fragment;

    EmptyStateObserver(CityFragment cityfragment) {
        super();
        fragment = cityfragment;
    }

    @Override
    public final void onChanged() {
        super.onChanged();

        // A change means there is data to show, so the empty-state view is hidden.
        fragment.noCityView.setVisibility(View.GONE);
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();

        // Invalidation is treated as having no data, so the empty-state view is shown again.
        fragment.noCityView.setVisibility(View.VISIBLE);
    }
}
