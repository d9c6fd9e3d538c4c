package com.dallanex.creditcard.android;

/**
 * 结果回调接口，主要用于对http请求结果的处理
 * 
 *
 */
public interface ResultCallback {
    /**
     * 处理成功回调<br>
     * 
     * 参数content为服务处理后的相应结果。
     * 
     * @param requestCode 请求码
     * @param content 响应结果
     */
    public void onSuccess(int requestCode, Object content);

    /**
     * 处理请求失败回调<br>
     * 
     * @param requestCode 请求码
     * @param error 错误
     * @param content 具体返回结果
     */
    public void onFailure(int requestCode, Throwable error, Object content);
}
