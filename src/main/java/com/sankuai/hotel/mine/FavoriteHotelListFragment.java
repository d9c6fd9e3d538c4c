/*
 * Shows the user's favorite hotels in tab 1 of the favorites screen. It reads the list from a
 * local or network favorite request and wraps each Hotel in a HotelWrapper for
 * FavoriteHotelListAdapter. The base class is told that no locating is needed; instead onStart
 * asks for a location only when the stored one is invalid, and the list is rebuilt from local data
 * once a location arrives. Tapping a row opens the hotel and logs an analytics event, or in edit
 * mode toggles selection by hotel id. Deleting removes the hotels locally with progress and
 * feedback, while the server delete runs on its own.
 */
package com.sankuai.hotel.mine;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteHotelDeleteAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteHotelSyncAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.hotel.HotelBeanController;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;
import com.sankuai.model.pager.ResourcePager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteHotelListFragment extends FavoriteListFragment<Hotel> {

    @Inject
    private HotelBeanController hotelBeanController;

    @Inject
    private ImagePool imagePool;

    @Override
    protected void syncLocalCollections() {
        //同步收藏
        new FavoriteHotelSyncAsyncTask(getActivity()) {
        }.execute();
    }

    @Override
    protected List<Hotel> getFromNet() throws IOException {
        return new HotelFavoriteListRequest().execute(Request.Origin.NET);
    }

    @Override
    protected ResourcePager<Hotel> createPager(boolean forceRefresh) {
        return null;
    }

    @Override
    protected List<Hotel> getFromLocal() throws IOException {
        return new HotelFavoriteListRequest().execute(Request.Origin.LOCAL);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for a location only when LocationStore holds no valid one, so returning to the
        // fragment does not locate again each time.
        if (!LocationStore.isLocationValid()) {
            loadLocation(null);
        }
    }

    /**
     * This and the next two overrides return false, telling the base class that no address and no
     * location are needed on a normal or a forced refresh.
     */
    @Override
    protected boolean isNeedGetAddress() {
        return false;
    }

    @Override
    protected boolean isNeedLocate() {
        return false;
    }

    @Override
    protected boolean isNeedLocateWhenForceRefresh() {
        return false;
    }

    @Override
    protected void onLocationGot(boolean forceRefresh, Location location) {
        try {
            notifyAdapter(new HotelFavoriteListRequest().execute(Request.Origin.LOCAL));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built without the around flag, so no distances are shown in this list.
        return new FavoriteHotelListAdapter(getActivity(), imagePool);
    }

    @Override
    protected void notifyAdapter(List<Hotel> data) {

        // Starts from an empty list, so null or empty data skips the converter and leads to the
        // empty text and a tab count of 0.
        List<HotelWrapper> hotelWrappers = new ArrayList<HotelWrapper>();
        if (!CollectionUtils.isEmpty(data)) {
            hotelWrappers = hotelBeanController.convertHotelBean(data);
        }
        if (CollectionUtils.isEmpty(hotelWrappers)) {
            setEmptyText(getEmptyText());
        }

        FavoriteHotelListAdapter adapter = (FavoriteHotelListAdapter) getListAdapter();
        adapter.setData(hotelWrappers);
        // Tab 1 is the hotel tab; the count is pushed only when the host is FavoriteListActivity.
        if(getActivity() instanceof FavoriteListActivity){
            (((FavoriteListActivity) getActivity())).updateTabCount(1, hotelWrappers.size());
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.favorite_none);
    }

    @Override
    protected void onItemClick(ListView parent, View view, int position, long id) {
        if (isEditMode()) {
            selectIdInEditMode(id);
        } else {
            HotelWrapper hotelWrapper = (HotelWrapper) getListAdapter().getItem(position);
            Intent intent = new HotelUri.Builder("hotel").appendId(hotelWrapper.getHotel().getId()).toIntent();
            // Records the hotel click as a Google Analytics event before opening the hotel page.
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_mine), getString(R.string.act_favorite), getString(R.string.lab_hotel_click), 1L);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void delete(final String ids) {
        super.delete(ids);
        //本地同步删除
        new FavoriteHotelDeleteAsyncTask(getActivity(), ids) {

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                progressDialog = DialogUtils.getProgressDialog(getActivity(), "正在删除收藏", true, null);
                DialogUtils.show(progressDialog);
            }

            @Override
            protected void onSuccess(Boolean b) throws Exception {
                super.onSuccess(b);
                // A false result is thrown as an exception, so it reaches onException and shows
                // the error toast.
                if (b) {
                    ToastUtils.showTips(getActivity(), getString(R.string.favorite_list_delete_success));
                    notifyAdapter(getFromLocal());
                } else {
                    throw new Exception(getString(R.string.favorite_list_delete_error));
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                ToastUtils.showTips(getActivity(), getString(R.string.favorite_list_delete_error));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // Runs after both success and failure: closes the dialog and leaves edit mode.
                super.onFinally();
                DialogUtils.dismiss(progressDialog);
                exitEditMode();
            }
        }.execute();

        //服务器异步删除
        new RoboAsyncTask<Boolean>(getActivity()) {

            @Override
            public Boolean call() throws Exception {
                return new DelHotelFavoriteRequest(ids).execute();
            }
        }.execute();
    }

}
