package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告管理类
 *
 * 所有操作都转发给 {@link AdDelegate}，
 * 由外部传入的 {@link AdCallback} 实际处理
 *
 */
public class AdController {

    private static final String TAG = "ADController";

    /**
     * These values select an operation in show and restore rather than an ad format. Each switch
     * maps them differently.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_INTERSTITIAL = 1;
    public static final int TYPE_NATIVE = 2;


    /**
     * 展示广告
     *
     *
     * @param act 当前的activity
     * @param adType {@link AdController#show(Activity, ViewGroup, int)}
     */
    public static void show(Activity act, int adType) {
        // Passes a null container. For type 0 the callback's show then receives null, so
        // implementations must accept it.
        show(act, null, adType);
    }

    /**
     * 按类型转发：0 展示，1 销毁，2 暂停
     *
     * @param act 当前的activity
     * @param container 展示广告的容器
     * @param adType 广告操作的类型
     */
    public static void show(Activity act, ViewGroup container, int adType) {
        switch (adType) {
            case TYPE_BANNER:
                AdDelegate.show(act, container);
                break;

            case TYPE_INTERSTITIAL:
                AdDelegate.destroy(act);
                break;

            // There is no break here, so type 2 falls into default, which does nothing. Any case
            // inserted between them would also run for 2.
            case TYPE_NATIVE:
                AdDelegate.pause(act);
            default:
                break;
        }
    }

    /**
     * 按类型转发：1 恢复，2 加载
     *
     *
     * @param act 当前的activity
     * @param adType 广告操作的类型
     */
    public static void restore(Activity act, int adType) {
        // Type 0 and any other value do nothing here.
        switch (adType) {
            case TYPE_INTERSTITIAL:
                AdDelegate.resume(act);
                break;
            case TYPE_NATIVE:
                AdDelegate.load(act);
            default:
                break;
        }
    }

    /**
     * 传入callback回调接口
     *
     * @param controller 广告接口
     */
    public static void setController(AdCallback controller) {
        AdDelegate.setController(controller);
    }

}
