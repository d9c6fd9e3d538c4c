/*
 * Hands every combo request URL to DeveloperReplacer.replace, the same store the developer screen
 * fills, and returns its result.
 */
package com.sankuai.hotel.global;

import com.sankuai.hotel.common.net.DeveloperReplacer;
import com.sankuai.model.ComboRequest;

public class ComboDeveloperRequestProcessor implements ComboRequest.RequestProcessor {
    @Override
    public String processUrl(String url) {
        return DeveloperReplacer.replace(url);
    }
}
