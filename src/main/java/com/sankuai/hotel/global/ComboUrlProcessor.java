package com.sankuai.hotel.global;

import com.sankuai.hotel.common.net.DeveloperReplacer;
import com.sankuai.model.ComboRequest;

public final class ComboUrlProcessor implements ComboRequest.RequestProcessor {

    /**
     * Applies any DeveloperReplacer rewrite, including those toggled in DeveloperActivity.
     */
    @Override
    public String processUrl(String url) {
        return DeveloperReplacer.replace(url);
    }
}
