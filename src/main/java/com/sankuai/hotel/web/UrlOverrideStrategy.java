/*
 * Returns true once an implementation has itself acted on the given URI.
 */
package com.sankuai.hotel.web;

import android.net.Uri;

public interface UrlOverrideStrategy {

	public boolean shouldHandle(Uri uri);

}
