/*
 * Shows the user's favorite deals in one tab of the favorites screen. It loads the list from a
 * local or network favorite request and turns each deal into a DealBean for
 * FavoriteDealListAdapter. Tapping a row opens the deal, or in edit mode toggles its selection by
 * deal id. Deleting first removes the deals locally in a task that shows progress, reports the
 * result and reloads the list from local data. A second task sends the same ids to the server
 * without waiting for its result.
 */
package com.sankuai.hotel.mine;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.FavoriteDealDeleteAsyncTask;
import com.sankuai.hotel.common.asynctask.FavoriteDealSyncAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.DealBean;
import com.sankuai.hotel.groupon.DealBeanController;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DealFavoriteListRequest;
import com.sankuai.meituan.model.datarequest.groupon.favorite.DelDealFavoriteRequest;
import com.sankuai.model.Request;
import com.sankuai.model.pager.ResourcePager;

import java.io.IOException;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteDealListFragment extends FavoriteListFragment<Deal> {

    @Inject
    private ImagePool imagePool;

    @Inject
    private DealBeanController dealBeanController;

    /**
     * Starts a background task that syncs favorite deals; nothing here waits for it or reads its
     * result.
     */
    @Override
    protected void syncLocalCollections() {
        //同步收藏
        new FavoriteDealSyncAsyncTask(getActivity()) {
        }.execute();
    }

    @Override
    protected List<Deal> getFromNet() throws IOException {
        return new DealFavoriteListRequest().execute(Request.Origin.NET);
    }

    @Override
    protected ResourcePager<Deal> createPager(boolean forceRefresh) {
        return null;
    }

    @Override
    protected List<Deal> getFromLocal() throws IOException {
        return new DealFavoriteListRequest().execute(Request.Origin.LOCAL);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Rows are built with the rating sort key, so the last column shows each deal's rating.
        return new FavoriteDealListAdapter(getActivity(), imagePool, SortEnum.RATING.getKey());
    }

    @Override
    protected void notifyAdapter(List<Deal> data) {
        FavoriteDealListAdapter adapter = (FavoriteDealListAdapter) getListAdapter();
        List<DealBean> dealBeans = dealBeanController.convertDealBean(data);
        if (CollectionUtils.isEmpty(dealBeans)) {
            // With no deals, the empty-list message is set before the adapter is emptied.
            setEmptyText(getEmptyText());
        }
        adapter.setData(dealBeans);
        // Tab 0 is the deal tab; the count is pushed only when the host is FavoriteListActivity.
        if (getActivity() instanceof FavoriteListActivity) {
            ((FavoriteListActivity) getActivity()).updateTabCount(0, dealBeans.size());
        }

    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.favorite_deal_none);
    }

    @Override
    protected void onItemClick(ListView parent, View view, int position, long id) {
        if (isEditMode()) {
            // The id comes from FavoriteDealListAdapter.getItemId, so it is the deal id.
            selectIdInEditMode(id);
        } else {
            Deal deal = ((DealBean) getListAdapter().getItem(position)).getDeal();
            Intent intent = new HotelUri.Builder("deal").appendId(deal.getId()).toIntent();
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void delete(final String ids) {
        super.delete(ids);
        //本地同步删除
        new FavoriteDealDeleteAsyncTask(getActivity(), ids) {

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                progressDialog = DialogUtils.getProgressDialog(getActivity(), "正在删除收藏", true, null);
                DialogUtils.show(progressDialog);
            }

            @Override
            protected void onSuccess(Boolean b) throws Exception {
                super.onSuccess(b);
                // A false result is thrown as an exception, so this failure reaches onException
                // and its error toast like any other.
                if (b) {
                    ToastUtils.showTips(getActivity(), getString(R.string.favorite_list_delete_success));
                    // Reloads from the local store, which no longer has the deleted deals, and
                    // rebinds the adapter and the tab count.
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
                // Runs after both success and failure, so the dialog is closed and edit mode ends
                // either way.
                super.onFinally();
                DialogUtils.dismiss(progressDialog);
                exitEditMode();
            }
        }.execute();

        //服务器异步删除
        new RoboAsyncTask<Boolean>(getActivity()) {

            @Override
            public Boolean call() throws Exception {
                return new DelDealFavoriteRequest(String.valueOf(ids)).execute();
            }
        }.execute();
    }
}
