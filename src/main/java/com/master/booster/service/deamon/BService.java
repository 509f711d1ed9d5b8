/*
 * Runs a long-lived service that puts itself in the foreground with a silent, low-importance
 * notification whose tap opens MainActivity. onCreate builds that notification through
 * showForegroundNotification, which on Android 8.0 and later first sets up the channel with
 * createNotificationChannel, and then registers the screen-state receiver. START_STICKY asks the
 * system to recreate the service after it is killed, and onDestroy starts it again.
 */
package com.master.booster.service.deamon;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.junk.clean.booster.qlb.R;
import com.lemon.sweetcandy.ui.ScreenStateReceiver;
import com.master.booster.ui.MainActivity;

public class BService extends Service {

    private static final String TAG = "BService";
    /**
     * Channel used on Android 8.0 and later; createNotificationChannel deletes the legacyChannelId
     * channel each time so the older one does not stay beside it.
     */
    public static final String notificationChannelId = "com.junk.clean.booster.qlbBService.foreggroud.new";
    private static final String legacyChannelId = "com.junk.clean.booster.qlbBService.foreggroud";
    public static final String channelName = "WidgetToolsService";
    /**
     * Fixed id for startForeground, so repeat calls replace the same notification instead of
     * adding another.
     */
    public static int notificationId = 10003;

    public static void showForegroundNotification(Service service) {
        if (service == null) {
            return;
        }
        Context context = service.getApplicationContext();

        // Below Jelly Bean the method returns early and the service is never made foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        Notification.Builder builder;
        // From Android 8.0 a notification must name a channel, so the channel is created before
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNotificationChannel(context);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(context.getResources().getString(R.string.hiddentitle))
                .setContentText(context.getResources().getString(R.string.shouldkeep));

        final Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.putExtra("extra.from", "daemon_notification");
        launchIntent.putExtra("extra.to", MainActivity.class.getSimpleName());
        //FLAG_ACTIVITY_NEW_TASK flag needed else "Calling startActivity() from outside an Activity context requires the FLAG_ACTIVITY_NEW_TASK"
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a new
        // copy on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras
        // on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        service.startForeground(notificationId, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String createNotificationChannel(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Any exception from deleting the legacy channel is ignored so the new channel is still
        // created.
        try {
            //delete legacy channel
            notificationManager.deleteNotificationChannel(legacyChannelId);
        } catch (Exception e) {
            //ignore
        }
        // Creating a channel with an existing id updates it rather than duplicating it; vibration
        // and sound are cleared so the persistent notification stays silent.
        final NotificationChannel channel = new NotificationChannel(notificationChannelId, channelName,
                NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setVibrationPattern(null);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        return notificationChannelId;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification(this);
        // Screen-off and unlock reach only receivers registered at run time.
        ScreenStateReceiver.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may restart the service with a null intent, which this
        // method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts a new instance once this one is destroyed, so a stop does not leave the service
        // stopped.
        startService(new Intent(getApplicationContext(),BService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }
}
