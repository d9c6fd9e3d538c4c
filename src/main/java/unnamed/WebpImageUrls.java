/*
 * Builds sized image URLs by replacing the /w.h/ placeholder with fixed dimensions. On API level
 * 14 and above it also asks for WebP by adding a .webp suffix.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public final class WebpImageUrls
{
    public WebpImageUrls()
    {
    }

    private static String appendWebpExtension(String url)
    {
        if ((!TextUtils.isEmpty(url))) {
            // The check ignores case, so a URL already ending in .WEBP is left alone; empty or
            // null URLs are returned unchanged.
            if (!url.toLowerCase().endsWith(".webp")) {
                url = new StringBuilder().append(url).append(".webp").toString();
            }
        }
        return url;
    }

    public static String getLargeImageUrl(String url)
    {
        // url must be non-null; ".../w.h/a.jpg" becomes ".../440.267/a.jpg.webp" where WebP is
        // supported.
        String result = url.replace("/w.h/", "/440.267/");
        if (WebpImageUrls.isWebpSupported()) {
            result = WebpImageUrls.appendWebpExtension(result);
        }
        return result;
    }

    public static String getSmallImageUrl(String url)
    {
        String result = url.replace("/w.h/", "/200.120/");
        if (WebpImageUrls.isWebpSupported()) {
            result = WebpImageUrls.appendWebpExtension(result);
        }
        return result;
    }

    public static boolean isWebpSupported()
    {
        boolean supported;
        if (Build.VERSION.SDK_INT >= 14) {
            supported = true;
        } else {
            supported = false;
        }
        return supported;
    }
}
