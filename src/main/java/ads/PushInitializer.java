/*
 * Registers the app for push using an app id and key read from manifest metadata. init stores both
 * in static fields, returns early if either is empty, registers only where isXiaomiMainProcess
 * agrees, and creates the one shared PushMessageHandler; registerPush reuses the stored values
 * without those checks.
 */
package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hms.agent.common.OSHelper;

import java.util.List;

public class PushInitializer {

    public static final String APP_TAG = "com_dianxinos_optimizer_duplay";
    private static String appId;
    private static String appKey;
    private static PushMessageHandler handler;

    public static void init(Context context) {
        try {
            // A missing package is caught and ignored, and null metadata is skipped; either way
            // appId and appKey keep whatever an earlier call stored.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                appId = bundle.getString("com.xiaomi.client.appid");
                appKey = bundle.getString("com.xiaomi.client.appkey");
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appKey)) {
            return;
        }

        if (isXiaomiMainProcess(context)) {//只在主进程注册
            PushSdk.register(context, appId, appKey);
        }

        // Created once per process with the first context passed; Handler's no-argument
        // constructor binds it to the calling thread's Looper, so that thread must have one.
        if (handler == null) {
            handler = new PushMessageHandler(context);
        }
    }

    // Only true on Xiaomi devices, and only in the app's main process
    private static boolean isXiaomiMainProcess(Context context) {
        if (!OSHelper.isXiaomiDevices()) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myCurProcessId = android.os.Process.myPid();
        // A process counts as main only when its pid is ours and its name equals the package name,
        // so a process named like package:remote returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.pid == myCurProcessId && packageName.equals(appProcess.processName)) {
                return true;
            }
        }

        return false;
    }

    public static void registerPush(Context context) {
        // Uses the application context and the id and key from the last init; if init never stored
        // them they are still null.
        PushSdk.register(context.getApplicationContext(), appId, appKey);
    }

    public static class PushMessageHandler extends Handler {
        private Context context;

        public PushMessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            //处理push相关的消息
            if (msg.arg1 == 10001) {
                // Reached only for messages whose arg1 is 10001; any other message, or a missing
                // listener, is ignored.
                PushHelper.PushMessageListener listener = PushHelper.getListener();
                if (listener != null) {
                    listener.onPushClicked(msg);
                }
            }
        }
    }

    public static PushMessageHandler getHandler() {
        return handler;
    }
}
