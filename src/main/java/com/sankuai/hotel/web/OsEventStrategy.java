/*
 * Hands tel, geo and mailto links to the system as view intents, so dialer, map or mail apps open
 * them instead of the web view.
 */
package com.sankuai.hotel.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OsEventStrategy implements OverrideEvenStrategy {
    
    private final List<String> VALID_SCHEMAS = new ArrayList<String>(Arrays.asList("tel", "geo", "mailto"));
    private Context context;
    
    public OsEventStrategy(Context context) {
        this.context = context;
    }

    @Override
    public boolean override(WebView view, Uri uri) {
        boolean isValid = false;
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return isValid;
        }
        // The scheme is lowercased first, so "TEL:123" matches. A null URI, or one without a
        // scheme, is never claimed.
        if (VALID_SCHEMAS.contains(uri.getScheme().toLowerCase())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            isValid = true;
        }
        return isValid;
    }

}
