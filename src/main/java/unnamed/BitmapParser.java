package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapParser implements ResponseParser<Bitmap>
{
    public static Bitmap decodeBitmap(InputStream responseStream)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = new byte[32 * 1024];
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        int retry = 0;
        Bitmap bitmap;
        do
        {
            bitmap = BitmapFactory.decodeStream(responseStream, null, opts);
            retry++;
        } while (bitmap == null && retry < 3);
        return bitmap;
    }

    @Override
    public final Bitmap parse(final InputStream responseStream)
    {
        return decodeBitmap(responseStream);
    }
}
