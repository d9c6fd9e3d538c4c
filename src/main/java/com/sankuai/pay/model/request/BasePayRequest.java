/*
 * Base class for the pay RPC requests. The constructor fetches a PayParamsProvider from the
 * request factory. genRpcBuilder then builds each call in a fixed order: the subclass's method
 * name, the subclass's own parameters from appendParams, and finally the shared channel, os,
 * version, device, OS-level, app and version-name parameters. Subclasses only supply getMethod
 * and, when needed, appendParams.
 */
package com.sankuai.pay.model.request;

import android.os.Build;

import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.model.rpc.TokenRpcRequest;
import com.sankuai.pay.PayParamsProvider;
import com.sankuai.pay.PayRequestFactory;

public abstract class BasePayRequest<T extends BaseRpcResult> extends TokenRpcRequest<T> {

    protected PayParamsProvider payParamsProvider;

    protected BasePayRequest() {
        // createRequestFactory is overridable and runs inside this constructor, before any
        // subclass field initializers. An override must therefore not depend on subclass fields.
        PayRequestFactory requestFactory = createRequestFactory();
        payParamsProvider = requestFactory.getPayParamsProvider();
    }

    @Override
    protected PayRequestFactory createRequestFactory() {
        return PayRequestFactory.getInstance();
    }

    protected abstract String getMethod();

    @Override
    protected final RpcBuilder genRpcBuilder() {
        RpcBuilder builder = new RpcBuilder(getMethod());
        appendParams(builder);
        appendCommonPayParams(builder);
        return builder;
    }

    private void appendCommonPayParams(final RpcBuilder builder) {
        builder.addParams("channel", payParamsProvider.getChannel());
        builder.addParams("os", payParamsProvider.getPlatform());
        builder.addParams("version", payParamsProvider.getVersionCode());
        builder.addParams("deviceid", payParamsProvider.getDeviceId());

        // Build.VERSION.SDK_INT is the device's Android API level as an int, not the release name.
        builder.addParams("osversion", Build.VERSION.SDK_INT);

        builder.addParams("app", payParamsProvider.getApp());
        builder.addParams("versionname", payParamsProvider.getVersionName());
    }

    /**
     * 子类重写：添加请求参数
     */
    protected void appendParams(final RpcBuilder builder) {
    }

}
