package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告操作的代理类，转发给设置的 {@link AdCallback}
 *
 */
public class AdDelegate {

    /**
     * One callback for the whole process. While it is null, every forwarding method below returns
     * without doing anything.
     */
    private static AdCallback controller;

    /**
     * 获取当前的AdCallback
     *
     * @return 广告接口
     */
    public static AdCallback getController() {
        // Returns null if no callback has been set.
        return controller;
    }

    /**
     * 设置广告callback {@link AdCallback}
     *
     * @param controller 广告接口
     */
    public static void setController(AdCallback controller) {
        // Passing null turns every ad operation into a no-op. A later call replaces the previous
        // callback.
        AdDelegate.controller = controller;
    }

    /**
     * 展示广告
     *
     * @param act 当前的 activity
     * @param container 展示容器
     */
    public static void show(Activity act, ViewGroup container) {
        if(null == controller) {
            return;
        }
        controller.show(act, container);
    }

    /**
     * 恢复广告
     *
     * @param act 当前的Activity
     */
    public static void resume(Activity act) {
        if(null == controller) {
            return;
        }
        controller.resume(act);
    }

    /**
     * 销毁广告
     *
     * @param act 当前的Activity
     */
    public static void destroy(Activity act) {
        if(null == controller) {
            return;
        }
        controller.destroy(act);
    }

    /**
     * 加载广告
     *
     * @param act 当前的Activity
     */
    public static void load(Activity act) {
        if(null == controller) {
            return;
        }
        controller.load(act);
    }

    /**
     * 暂停广告
     *
     * @param act 当前的Activity
     */
    public static void pause(Activity act) {
        if(null == controller) {
            return;
        }
        controller.pause(act);
    }
}
