/*
 * Hook that decides whether a navigation is handled outside the WebView; returning true stops the
 * default load.
 */
package com.sankuai.hotel.web;

import android.net.Uri;
import android.webkit.WebView;

/**
 * 处理override事件
 *
 */
public interface OverrideEvenStrategy {
    
    public boolean override(WebView view, Uri uri);

}
