package com.sankuai.hotel.global;

import com.sankuai.model.ComboRequest;

import unnamed.UrlReplacer;

public final class ComboUrlProcessor implements ComboRequest.RequestProcessor {

    /**
     * Applies any UrlReplacer rewrite, including those toggled in DeveloperActivity.
     */
    @Override
    public String processUrl(String url) {
        return UrlReplacer.replaceUrl(url);
    }
}
