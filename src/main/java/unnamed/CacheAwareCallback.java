/*
 * Lets a callback veto delivery of a CachingHttpGetTask result to onSuccess.
 */
package unnamed;

public interface CacheAwareCallback<T> extends ResultCallback<T>
{
    /**
     * 返回true时，不回调onSuccess
     */
    public boolean shouldNotify();
}
