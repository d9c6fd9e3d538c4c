/*
 * Takes a URL string and returns a rewritten URL string.
 */
package com.sankuai.hotel.web;

public interface UrlInterceptor {

    public String process(String url);

}
