package com.sankuai.model;

import android.text.TextUtils;

import com.sankuai.meituan.model.datarequest.PostRequestBase;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.client.HttpResponseException;

/**
 * 对http与https的请求进行处理,提供一种,若https请求异常,自动重新发送一次https请求的方案
 * 用法 :
 * 1. 通过url字段设置url地址
 * 2. needRetry表明是否需要retry功能,默认为true,最多重试一次
 */
public abstract class RequestBaseAdapter<T> extends PostRequestBase<T> {

    protected String url;//地址url
    private boolean needRetry = true;//是否需要重试功能

    @Override
    public T execute(Request.Origin origin) throws IOException {

        T result;
        try {
            result = executeOnce(origin);
        } catch (SSLHandshakeException e) {
            throw e;
        } catch (HttpResponseException e) {// HTTP错误不重试
            // 异常正常抛出
            throw e;
        } catch (IOException e) {

            // 判断是否需要进行retry
            if (!needRetry || TextUtils.isEmpty(url) || !url.contains("https://")) {
                throw e;
            }

            //进行retry
            needRetry = false;

            //重新发送请求,仍走https,不降为http
            result = executeOnce(origin);
        }
        return result;
    }

    private T executeOnce(Request.Origin origin) throws IOException {
        return super.execute(origin);
    }

}
