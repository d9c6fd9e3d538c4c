/*
 * Supplies the base content URI for the ContentResolverWrapper it extends, passing the given
 * resolver to the superclass; the held application reference is not read here.
 */
package com.sankuai.hotel;

import android.content.ContentResolver;
import android.net.Uri;

import com.sankuai.model.notify.ContentResolverWrapper;

final class HotelUriWrapper extends ContentResolverWrapper {
    /** @noinspection unused */
    final AiHotelApplication application;

    HotelUriWrapper(AiHotelApplication application, ContentResolver contentResolver) {
        super(contentResolver);
        this.application = application;
    }

    @Override
    public Uri getBaseUri() {
        // Builds a fresh content-scheme Uri with a fixed authority and no path on each call.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority("hotel.meituan.com").build();
    }
}
