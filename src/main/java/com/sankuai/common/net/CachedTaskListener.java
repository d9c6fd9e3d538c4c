package com.sankuai.common.net;

/**
 * Listener that is also told the CachedResultStatus of the result.
 */
public interface CachedTaskListener<T> extends TaskListener<T> {
    /**
     * UI层消费返回的对象
     * 
     * @param t
     * @return true: 中断默认的onSuccess处理, false:走CachedResultStatus默认逻辑
     * @throws Exception
     */
    public boolean onSuccess(T t, CachedResultStatus status) throws Exception;
}
