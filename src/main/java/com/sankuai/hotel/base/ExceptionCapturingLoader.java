/*
 * Loader base that runs the subclass's loadData in the background and, instead of throwing,
 * records any exception for the caller to read after the result arrives.
 */
package com.sankuai.hotel.base;

import android.content.Context;

import java.io.IOException;

public abstract class ExceptionCapturingLoader<D> extends
        ContextLoader<D>
{
    /**
     * @return the exception that occurred while loading data, which is then cleared
     */
    public Exception clearException()
    {
        Exception exception = this.exception;
        this.exception = null;
        return exception;
    }

    public Exception getException()
    {
        return this.exception;
    }

    protected abstract D loadData()
        throws IOException;

    public ExceptionCapturingLoader(Context context)
    {
        super(context);
    }

    // ContextLoader
    @Override
    public D loadInBackground()
    {
        // Cleared first so an exception from an earlier load is not reported for this one.
        this.exception = null;

        try
        {
            Object result = loadData();
            return (D)result;
        }
        catch (Exception e)
        {
            this.exception = e;
            e.printStackTrace();
        }
        // A null result can mean a failure or a null from loadData; check getException to tell
        // them apart.
        return null;
    }

    private Exception exception;
}
