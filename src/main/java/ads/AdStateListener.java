/*
 * Two callbacks with no arguments or return value: onShow and onHide.
 */
package ads;

/**
 * 广告显示和隐藏的监听类
 */
public interface AdStateListener {
    void onShow();

    void onHide();

}
