/*
 * Drives a list fragment from a single loader with id 0 that yields a List<E>: the loader starts
 * once the activity exists, and each result either fills the adapter, created on the first
 * delivery, or shows an error when the loader recorded an exception. refresh and forceRefresh
 * restart that loader, and forceRefresh marks its Bundle so subclasses can detect it with
 * isForceRefresh. List clicks are shifted past header views before reaching the subclass, and taps
 * on the empty view go to an overridable hook.
 */
package com.sankuai.hotel.base.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.common.utils.ToastUtils;

import java.util.List;

import org.apache.http.client.HttpResponseException;

public abstract class BasicItemListFragment<E> extends BasicListFragment implements LoaderManager.LoaderCallbacks<List<E>> {
    /**
     * Bundle key read by isForceRefresh; only forceRefresh sets it.
     */
    protected static final String FORCE_REFRESH = "force_refresh";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // ListView positions include header views, so they are shifted to adapter positions: with
        // one header and five items, raw position 0 becomes -1 and is ignored, and raw 3 becomes
        // item 2. Positions at or past the item count, such as footers, are also dropped. The id
        // is passed through unchanged.
        int count = getListAdapter().getCount();
        int loffset = getListView().getHeaderViewsCount();
        position -= loffset;
        if (position < 0 || position >= count) {
            return;
        }
        onItemClick(l, v, position, id);
    }

    protected abstract void onItemClick(ListView l, View v, int position, long id);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected void initView() {
        getListView().setPadding(0, 0, 0, 0);
    }

    protected void startLoader() {
        initRequestBeforeStartLoader();
        // An existing loader 0 is destroyed first because initLoader would otherwise reuse it and
        // deliver its last result again instead of loading anew.
        if (getLoaderManager().getLoader(0) != null) {
            getLoaderManager().destroyLoader(0);
        }
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * restart loader when you need refresh the list
     * 
     * @param args
     */
    protected void restartLoader(Bundle args) {
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<List<E>> arg0, List<E> data) {
        // The adapter is created lazily on the first result, so getListAdapter returns null until
        // a load has finished.
        setListShown(true);
        if (getListAdapter() == null) {
            setListAdapter(createAdapter());
        }

        Exception exception = getException(arg0);
        // With no items shown yet, the error replaces the list; if items are already shown, a
        // toast reports the error and the old items stay.
        if (exception != null) {
            if (getListAdapter().isEmpty()) {
                setErrorText(exception);
            } else {
                showTipsWhenLoadException(exception);
            }
        } else {
            // Null or empty data still goes to notifyAdapter after the empty text is set.
            if (data == null || data.isEmpty()) {
                setEmptyText(getEmptyText());
            }
            notifyAdapter(data);
        }
    }

    protected void showTipsWhenLoadException(Exception exception) {
        String msg = ExceptionUtil.getExceptionMessage(exception, getActivity(), getString(R.string.meituan_error_nodata));
        ToastUtils.showTips(getActivity(), msg);
    }

    public Exception getException(Loader<List<E>> arg0) {
        Exception exception = null;
        // Only AbstractModelLoader instances report errors, and any other loader yields null. HTTP
        // status 500 and above is replaced by a generic message so server detail is not shown,
        // while lower status codes pass through unchanged.
        if (arg0 instanceof AbstractModelLoader) {
            exception = ((AbstractModelLoader<List<E>>) arg0).clearException();
            if (exception instanceof HttpResponseException) {
                /* hide detail from user */
                int statusCode = ((HttpResponseException)exception).getStatusCode();
                if (statusCode >= 500) {
                    exception = new Exception("错误");
                }
            }
        }
        return exception;
    }

    public void refresh() {
        refresh(null);
    }


    /**
     * restartLoader
     * 
     * @param info 附加信息，不需要可传null.
     */
    protected void refresh(Bundle info) {
        // Skipped when the fragment is not attached to an activity.
        if (!isUsable())
            return;
        restartLoader(info);
    }

    protected void forceRefresh() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FORCE_REFRESH, true);
        refresh(bundle);
    }

    protected boolean isForceRefresh(Bundle info) {
        return info != null && info.getBoolean(FORCE_REFRESH, false);
    }

    protected abstract BaseAdapter createAdapter();

    @SuppressWarnings("unchecked")
    protected void notifyAdapter(List<E> data) {
        ((BaseListAdapter<E>) getListAdapter()).setData(data);
    }

    protected abstract void setErrorText(Exception e);

    /**
     * Hook that runs before loader 0 is created or replaced, so subclasses can prepare request
     * state.
     */
    protected void initRequestBeforeStartLoader() {

    }

    @Override
    public void onLoaderReset(Loader<List<E>> arg0) {
        arg0.reset();
    }

    @Override
    protected View createEmptyView(Context context) {
        // The listener is a field set when the instance is built, so it already exists when the
        // base class builds the empty view during onCreateView.
        View emptyView = super.createEmptyView(context);
        emptyView.setOnClickListener(emptyClickListener);
        return emptyView;
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emptyViewClick();
        }
    };

    protected void emptyViewClick() {

    }
}
