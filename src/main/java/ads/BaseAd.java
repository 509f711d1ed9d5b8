/*
 * Abstract ad base whose dispose does nothing unless a subclass overrides it.
 */
package ads;

public abstract class BaseAd implements Disposable {
    /**
     * 回收资源
     */
    @Override
    public void dispose() {}
}
