/*
 * Claims links that use the app's own hotel scheme and host, or an older shop deal link, and opens
 * them as in-app screens instead of loading them in the web view. Returning true tells
 * BaseWebActivity to drop the navigation.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sankuai.hotel.global.HotelUri;

public class HotelUriStrategy implements OverrideEvenStrategy {

    private Context context;
    
    public HotelUriStrategy(Context context) {
        this.context = context;
    }
    
    @Override
    public boolean override(WebView view, Uri uri) {
        // The scheme is compared without regard to case, but the host must match exactly.
        String scheme = uri.getScheme().toLowerCase();
        String host = uri.getHost();
        boolean isValid = false;
        
        if (scheme.equals("ihotel".toLowerCase()) && host.equals(HotelUri.HOST)) {
            Intent intent = new HotelUri.Builder(uri).toIntent();
            context.startActivity(intent);
            isValid = true;
        } else if (scheme.equals("imeituan") && host.equals("www.shop.example")){
            isValid = imeituanCompat(uri);
        }
        return isValid;
    }
    
    /**
     * Only a link whose last path segment is "deal" and that carries a numeric did is translated.
     * For example, did=42 opens the deal screen with id 42, while a missing or non-numeric did
     * returns false, so the page loads the link normally.
     */
    private boolean imeituanCompat(Uri uri) {
        if ("deal".equals(uri.getLastPathSegment())) {
            String didStr = uri.getQueryParameter("did");
            if (TextUtils.isEmpty(didStr)) {
                return false;
            }
            Long did;
            try {
                did = Long.valueOf(didStr);
            } catch (NumberFormatException e) {
                return false;
            }
            Intent intent = new HotelUri.Builder("deal").appendId(did).toIntent();
            context.startActivity(intent);
            return true;
        }
        return false;
    }

}
