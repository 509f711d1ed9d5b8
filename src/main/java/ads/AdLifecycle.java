/*
 * Resume, pause and destroy hooks that a host passes on to a shown ad.
 */
package ads;

import android.support.annotation.Keep;

/**
 * 广告生命周期管理接口
 */
@Keep
public interface AdLifecycle {
    void onResume();

    void onPause();

    void onDestroy();
}
