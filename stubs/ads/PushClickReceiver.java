/*
 * Stand-in for the push SDK's receiving side: the SDK broadcasts ACTION_CLICK when the user taps
 * one of its notifications, and the tap reaches the app as a Message with arg1 10001 on
 * PushInitializer's handler, once init has created it. No push server is contacted.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class PushClickReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "ads.PushSdk.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushInitializer.PushMessageHandler handler = PushInitializer.getHandler();
        if (handler != null) {
            Message message = Message.obtain(handler);
            message.arg1 = 10001;
            message.sendToTarget();
        }
    }
}
