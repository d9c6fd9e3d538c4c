/*
 * Loader callbacks for a ReservationSucFragment: they load its cancellation rule and write the
 * resulting cancellation tips into the fragment's tips text view.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;

final class CancelRuleCallbacks implements LoaderManager.LoaderCallbacks {
    final ReservationSucFragment fragment;

    CancelRuleCallbacks(ReservationSucFragment reservationsucfragment) {
        fragment = reservationsucfragment;
    }

    @Override
    public final Loader<CancelRule> onCreateLoader(int i, Bundle bundle) {
        // While the fragment's result is still null, no loader is built and null is returned.
        if (fragment.result != null) {
            return new CancelRuleLoader2(this, fragment.getActivity());
        } else {
            return null;
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        CancelRule cancelRule = (CancelRule) data;
        // Skips the update once the fragment is detached or its activity is closing, because the
        // views may already be gone.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        Exception e = fragment.getException(loader);
        TextView tipsView = (TextView) fragment.getView().findViewById(R.id.tips);
        // If the loader reported an exception, the tips are built from a null rule, and any data
        // that came back is ignored.
        tipsView.setText(ReservationTips.getCancelTips(fragment.getActivity(), e != null ? null : cancelRule));
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
