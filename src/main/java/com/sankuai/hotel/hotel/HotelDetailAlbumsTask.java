/*
 * Album-loading task for HotelDetailFragment. After the base class handles a successful result, it
 * shows the fragment's album count view with a count label. The exception, finally and pre-execute
 * hooks only delegate to the base class.
 */
package com.sankuai.hotel.hotel;

import android.content.Context;
import android.view.View;

import com.sankuai.hotel.common.asynctask.HotelAlbumsAsyncTask;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.List;

final class HotelDetailAlbumsTask extends
        HotelAlbumsAsyncTask
{
    final HotelDetailFragment fragment;

    HotelDetailAlbumsTask(HotelDetailFragment hoteldetailfragment, Context context, long l)
    {
        super(context, l);
        this.fragment = hoteldetailfragment;
    }

    @Override
    protected final void onException(Exception exception)
    {
        super.onException(exception);
    }

    @Override
    protected final void onFinally()
    {
        super.onFinally();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected final void onSuccess(Object obj)
        throws Exception
    {
        List list = (List)obj;
        super.onSuccess(list);

        // Nothing changes for an empty result or when the fragment has no count view.
        if (!CollectionUtils.isEmpty(list) && fragment.albumCountView != null){
            fragment.albumCountView.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();

            // The label is the list size plus one followed by a fixed string; for example, 3
            // albums give 4 and then that string.
            sb.append(list.size()+ 1);

            sb.append("\u5F20");
            fragment.albumCountView.setText(sb.toString());
        }
    }
}
