/*
 * Loader callbacks for MineFragment that bundle a hotel-favorite list request and a deal-favorite
 * list request into one ComboRequest, which MineComboLoadTask runs. Creating the loader swaps the
 * balance view for its progress indicator. On completion, setBalanceLoading(false) is called and
 * the favorite count is refreshed if the view exists. The loaded data itself is not read in
 * onLoadFinished.
 */
package com.sankuai.hotel.mine;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MineLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final MineFragment fragment;

    MineLoaderCallbacks(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader<Map<Request, Object>> onCreateLoader(int id, Bundle args) {
        // getView() is used here without a null check, so the loader must be created while the
        // fragment has a view.
        fragment.getView().findViewById(R.id.balance).setVisibility(View.GONE);
        fragment.getView().findViewById(R.id.balance_progress).setVisibility(View.VISIBLE);

        HotelFavoriteListRequest hotelFavoriteListRequest = new HotelFavoriteListRequest();
        DealFavoriteListRequest dealFavoriteListRequest = new DealFavoriteListRequest();
        List<Request> requests = new ArrayList<Request>();
        requests.add(hotelFavoriteListRequest);
        requests.add(dealFavoriteListRequest);
        ComboRequest comboRequest = new ComboRequest(requests);
        return new MineComboLoadTask(this, fragment.getActivity(), comboRequest);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        fragment.setBalanceLoading(false);
        // This check covers a load that finishes after the fragment's view is gone.
        if (fragment.getView() != null) {
            fragment.updateFavoriteCount();
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        loader.reset();
    }
}
