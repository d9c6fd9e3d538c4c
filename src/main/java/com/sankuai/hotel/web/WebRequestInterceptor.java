/*
 * One step in the chain that rewrites a URL before loading; it returns the rewritten URL.
 */
package com.sankuai.hotel.web;

/**
 * 处理webview访问之前可能要进行的数据处理，如添加各种公共请求等
 *
 */
public interface WebRequestInterceptor {

    public String process(String url);
    
}
