/*
 * Convertor that decodes a response body straight into a Bitmap, so a NetAsyncTask can fetch
 * images.
 */
package com.sankuai.common.net.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sankuai.common.net.Convertor;

import java.io.InputStream;

public final class BitmapConvertor implements Convertor<Bitmap>
{
    public static Bitmap decodeBitmap(InputStream responseStream)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A 32 KB decode buffer; the purgeable and input-shareable options let the system drop the
        // pixels and decode them again later.
        opts.inTempStorage = new byte[32 * 1024];
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        int retry = 0;
        Bitmap bitmap;
        do
        {
            // Decoding is tried up to three times on the same stream, so a retry starts wherever
            // the failed attempt stopped; a null after the third try is returned as it is.
            bitmap = BitmapFactory.decodeStream(responseStream, null, opts);
            retry++;
        } while (bitmap == null && retry < 3);
        return bitmap;
    }

    @Override
    public final Bitmap convert(final InputStream responseStream)
    {
        return decodeBitmap(responseStream);
    }
}
