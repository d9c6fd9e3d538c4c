/*
 * Loads data in two passes. The first load reads from local storage, and once that result is
 * delivered a second load is forced against the network when the local copy is not valid.
 */
package com.sankuai.hotel.base;

import android.content.Context;

import com.sankuai.model.Request;

import java.io.IOException;

public final class NetworkAwareLoader<D> extends
        ExceptionCapturingLoader<D>
{
    private final boolean forceRemote;
    private boolean networkLoaded;
    private final Request<D> request;
  
    public final boolean isNetworkLoaded()
    {
        return networkLoaded;
    }

    @Override
    public final void deliverResult(D d)
    {
        super.deliverResult(d);
        // networkLoaded is set before forceLoad and never cleared in this class, so each loader
        // goes to the network at most once; a reset or stopped loader skips the second pass.
        if (!super.isReset() && super.isStarted() && (forceRemote || !request.isLocalValid()) && !networkLoaded)
        {
            networkLoaded = true;
            super.forceLoad();
        }
    }

    @Override
    protected final D loadData() throws IOException
    {
        com.sankuai.model.Request.Origin origin;
        // The flag chooses the origin: false on the first pass gives LOCAL, and true after
        // deliverResult gives NET.
        if (networkLoaded)
            origin = com.sankuai.model.Request.Origin.NET;
        else
            origin = com.sankuai.model.Request.Origin.LOCAL;
        return request.execute(origin);
    }

    private NetworkAwareLoader(Context context, boolean b, Request<D> request1)
    {
        super(context);
        forceRemote = false;
        request = request1;
    }

    public NetworkAwareLoader(Context context, Request<D> request)
    {
        this(context, false, request);
    }
}
