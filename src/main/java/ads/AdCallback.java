package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 抽象出广告的Controller
 *
 *
 * 各个广告实现量层级关系 :
 *
 * AdCallback -- AdDelegate -- AdController
 *
 */
public interface AdCallback {

    /**
     * 展示广告
     * @param act 当前的活动
     * @param container 展示广告的容器
     */
    void show(Activity act, ViewGroup container);

    /**
     * 暂停广告
     *
     * @param act 广告当前所处的Activity
     */
    void pause(Activity act);

    /**
     * 唤醒广告
     *
     * @param act 广告当前所处的Activity
     */
    void resume(Activity act);

    /**
     * 销毁广告
     *
     * @param act 广告当前所处的activity
     */
    void destroy(Activity act);

    /**
     * 加载广告
     *
     * @param act 广告当前的activity
     */
    void load(Activity act);

}
