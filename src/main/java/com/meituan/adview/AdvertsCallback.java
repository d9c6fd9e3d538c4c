/*
 * Final step of the load chain. It passes the advert list to the AdView, or dismisses the view on
 * failure.
 */
package com.meituan.adview;

import com.meituan.adview.bean.Advert;

import java.util.Iterator;
import java.util.List;

import unnamed.LoadCallback;

final class AdvertsCallback implements LoadCallback {
    final AdConfigCallback parent;
    final boolean useFilter;

    AdvertsCallback(AdConfigCallback parent, boolean useFilter) {
        this.parent = parent;
        this.useFilter = useFilter;
    }

    @Override
    public final void onFailure() {
        parent.builder.dismiss(parent.adView);
    }

    @Override
    public final void onSuccess(Object data) {
        List<Advert> adverts = (List<Advert>) data;
        // When the flag from AdConfigCallback is set, adverts whose closable value is 1 are
        // removed in place through the iterator, so the list must allow removal. A null list
        // passes unchanged to loadAds.
        if (useFilter) {
            if (adverts != null) {
                for (Iterator<Advert> iter = adverts.iterator(); iter.hasNext(); ) {
                    if (iter.next().getClosable() == 1) {
                        iter.remove();
                    }
                }
            }
        }

        if (parent.adView != null) {
            parent.adView.loadAds(adverts);
        }
    }
}
