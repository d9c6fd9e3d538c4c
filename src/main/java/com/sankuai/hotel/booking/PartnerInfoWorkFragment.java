/*
 * A view-less, retained worker fragment that loads a hotel's partner info over the network with a
 * loader and reports the load's start, success or failure to a WorkFragmentListener. onAttach
 * picks the listener and onCreate reads the hotel id. onActivityCreated starts the load.
 * onCreateLoader then signals onPre, and onLoadFinished sends exactly one of onSuccess or
 * onException.
 */
package com.sankuai.hotel.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.global.WorkFragmentListener;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.BookingPartnerInfoRequest;
import com.sankuai.model.hotel.request.booking.PartnerInfo;

public class PartnerInfoWorkFragment extends BaseRoboFragment implements LoaderManager.LoaderCallbacks<PartnerInfo> {

    /**
     * Read from the "id" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    long hotelId;
    private WorkFragmentListener<PartnerInfo> listener;

    public static PartnerInfoWorkFragment newInstance(long hotelId) {
        PartnerInfoWorkFragment fragment = new PartnerInfoWorkFragment();
        Bundle arg = new Bundle();
        arg.putLong("id", hotelId);
        fragment.setArguments(arg);
        return fragment;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A target fragment takes precedence over the host activity; if neither implements the
        // listener, the field keeps its current value and each callback is skipped while it is
        // null.
        if (getTargetFragment() instanceof WorkFragmentListener) {
            listener = (WorkFragmentListener<PartnerInfo>) getTargetFragment();
        } else if (activity instanceof WorkFragmentListener) {
            listener = (WorkFragmentListener<PartnerInfo>) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps hotelId across activity recreation.
        setRetainInstance(true);
        if (getArguments() != null) {
            hotelId = getArguments().getLong("id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader with id 0 reuses an existing loader, so onCreateLoader, and with it onPre,
        // runs only when no loader exists yet.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<PartnerInfo> onCreateLoader(int id, Bundle bundle) {
        if (listener != null) {
            listener.onPre();
        }
        return new RequestLoader<PartnerInfo>(getActivity(), new BookingPartnerInfoRequest(hotelId), Request.Origin.NET,
                getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<PartnerInfo> partnerInfoLoader, PartnerInfo partnerInfo) {
        Exception exception = getException(partnerInfoLoader);
        if (exception != null) {
            if (listener != null) {
                listener.onException(exception);
            }
        } else if (partnerInfo != null) {
            if (listener != null) {
                listener.onSuccess(partnerInfo);
            }
        } else {
            if (listener != null) {
                listener.onException(new Exception("数据获取失败"));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<PartnerInfo> partnerInfoLoader) {
    }

}
