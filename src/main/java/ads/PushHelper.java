package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

/**
 * The app's side of the push module: keeps the app's listener and event reporter and starts
 * PushInitializer, whose handler hands push messages to the listener.
 */
public class PushHelper {

    /**
     * Implemented by the app. onPushClicked receives push messages with arg1 10001.
     */
    public interface PushMessageListener {
        void onPushClicked(Message message);

        String getClientId();

        String getTokenUrl();

        boolean isDebug();
    }

    private static PushMessageListener listener;
    private static PushEventReporter eventReporter;

    /**
     * Must run on a thread with a Looper (the main thread), because PushInitializer creates its
     * handler there.
     */
    public static void init(Context context, PushMessageListener pushListener) {
        listener = pushListener;
        PushInitializer.init(context.getApplicationContext());
    }

    public static PushMessageListener getListener() {
        return listener;
    }

    public static void setEventReporter(PushEventReporter reporter) {
        eventReporter = reporter;
    }

    /**
     * Called by the launch screen. The push stand-in shows nothing over activities, so there is
     * nothing to attach.
     */
    public static void attach(Activity activity) {
    }
}
