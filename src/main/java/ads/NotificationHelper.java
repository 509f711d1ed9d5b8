/*
 * Builds and posts the app's notifications from custom RemoteViews layouts. Three one-shot prompts
 * for cleaning, CPU cooling and memory boosting all post under NOTIFY_ID_BOOST, so each replaces
 * whichever is showing. An ongoing notification with icons of apps from the notification groups
 * posts under NOTIFY_ID_RESIDENT, and an ongoing shortcut bar with the CPU temperature posts under
 * notifyId. Every method fills its layout and attaches PendingIntents whose actions are the
 * package name plus one of the ACTION_ suffixes. On Android O and later it creates the channel
 * just before calling notify.
 */
package ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.BatterySaverActivity;
import com.master.booster.ui.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NotificationHelper {
    /**
     * Posting under one ID means showCleanNotification, showCpuCoolNotification and
     * showMemBoostNotification replace each other instead of stacking.
     */
    public static final int NOTIFY_ID_BOOST = 10086;
    public static final int NOTIFY_ID_CPU = 10087;
    /**
     * ID of the ongoing notification from showAppNotifications; each call there replaces the
     * previous one.
     */
    public static final int NOTIFY_ID_RESIDENT = 10088;

    public static final String EXTRA_FROM_KEY = "from";

    public static final String NOTIFICATION_SERVICE = "notification";
    /**
     * Suffixes, not full actions: each is appended to context.getPackageName(), so the clean
     * prompt's action is the package name followed by ".BOOST_CLEAN".
     */
    public static final String ACTION_CLEAN = ".BOOST_CLEAN";
    public static final String ACTION_CPUCOOL = ".BOOST_CPUCOOL";
    public static final String ACTION_MEMBOOST = ".BOOST_MEMBOOST";
    /**
     * These three hold the same strings as ACTION_CLEAN, ACTION_CPUCOOL and ACTION_MEMBOOST, so
     * intents built from either set carry identical actions.
     */
    public static final String ACTION_CLEAN_LEGACY = ".BOOST_CLEAN";
    public static final String ACTION_CPUCOOL_LEGACY = ".BOOST_CPUCOOL";
    public static final String ACTION_MEMBOOST_LEGACY = ".BOOST_MEMBOOST";

    public static final String ACTION_NOTIFICATION = ".BOOST_NOTIFICATION";
    public static final String ACTION_MAIN = ".BOOST_MAIN";
    private static final String NOTIFICATION_TAG = "Notification";
    /**
     * channelIdOngoing and CHANNEL_ID hold the same string, so ongoing and one-shot notifications
     * go to one channel named by CHANNEL_NAME with low importance.
     */
    private static String channelIdOngoing = "notification_chanel";
    private static String CHANNEL_NAME = "Tools";
    private static String CHANNEL_ID = "notification_chanel";

    public static void warmUp(Context context) {

    }


    /**
     * Shows the cleaning prompt. It puts the title, text, amount and unit into the notification
     * layout, and both the button and the notification body open MainActivity with the clean
     * action.
     */
    public static void showCleanNotification(Context context, String title, String text, String temp, String unit) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, text);
        // Shrinks the amount text by its length: 3 or 4 characters get 16sp, 5 or more get 12sp,
        // and null or shorter strings keep the layout's size. For example "512" is shown at 16sp
        // and "1024.5" at 12sp.
        if ((null != temp) && (temp.length() > 2) && (temp.length() < 5)) {
            remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if ((null != temp) && (temp.length() >= 5)) {
            remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, temp);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, unit);
        Intent intent = new Intent(context, MainActivity.class);
        // The action keeps this intent distinct from the CPU and memory prompts' intents.
        // PendingIntent matching compares actions but not extras, so with request code 0 each
        // prompt still gets its own PendingIntent.
        intent.setAction(context.getPackageName() + NotificationHelper.ACTION_CLEAN);
        intent.putExtra("extra.from", "notification");
        intent.putExtra("extra.to", MainActivity.class.getSimpleName());
        PendingIntent contentIntent;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent but replaces its extras with this
        // intent's, so a repeated prompt never carries stale extras.
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        NotificationCompat.Builder builder;
        // The same PendingIntent serves the button and a tap on the notification body;
        // setAutoCancel(true) removes the notification after that tap.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.qingchu).setContentTitle(title).setAutoCancel(true).setContent(remoteViews).setContentIntent(contentIntent);
        // PRIORITY_MAX only affects releases before O; from O on, the channel's IMPORTANCE_LOW
        // decides how the notification is shown.
        builder.setPriority(Notification.PRIORITY_MAX);
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose ID already exists makes no
        // second one, so repeating this before each notify keeps the channel present without
        // duplicates.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFY_ID_BOOST, builder.build());
    }

    /**
     * Same flow as showCleanNotification with the CPU layout, the CPU-cool action and a different
     * small icon. Here the temperature text keeps the layout's size whatever its length.
     */
    public static void showCpuCoolNotification(Context context, String title, String text, String temp, String unit) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.cpu_guard_notification);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, text);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, temp);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, unit);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(context.getPackageName() + NotificationHelper.ACTION_CPUCOOL);
        intent.putExtra("extra.from", "notification");
        intent.putExtra("extra.to", MainActivity.class.getSimpleName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.cpu_notification_small_icon).setContentTitle(title).setAutoCancel(true).setContent(remoteViews).setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_MAX);
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Shares NOTIFY_ID_BOOST, so this replaces a clean or memory prompt that is still showing.
        notificationManager.notify(NOTIFY_ID_BOOST, builder.build());
    }

    /**
     * Takes temp before text, the reverse of the other two prompt methods, so callers must pass
     * arguments in this order. Otherwise it behaves like showCleanNotification, using the memory
     * layout, memory action and memory icon.
     */
    public static void showMemBoostNotification(Context context, String title, String temp, String text, String unit) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.mem_notification_layout);
        remoteViews.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, text);
        // Same length-based sizing as the clean prompt: 3 or 4 characters give 16sp, 5 or more
        // give 12sp.
        if ((null != temp) && (temp.length() > 2) && (temp.length() < 5)) {
            remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if ((null != temp) && (temp.length() >= 5)) {
            remoteViews.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        remoteViews.setTextViewText(R.id.cpu_notification_temp_num, temp);
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, unit);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(context.getPackageName() + NotificationHelper.ACTION_MEMBOOST);
        intent.putExtra("extra.from", "notification");
        intent.putExtra("extra.to", MainActivity.class.getSimpleName());

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.mem_notification_small_icon).setContentTitle(title).setAutoCancel(true).setContent(remoteViews).setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_MAX);
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFY_ID_BOOST, builder.build());
    }

    /**
     * Builds the resident notification from the notification groups read from ActivityThemer. When
     * there are any, it shows the icons of their first seven packages, a title counting
     * CleanReporter's items and a remove button. With none, it shows a no-notifications title and
     * an enter button and hides the icon row. Tapping the button or the notification opens
     * MainActivity with the notification action.
     */
    public static void showAppNotifications(Context context) {
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            List cleanItemList = CleanReporter.getInstance(context).getItems();
            // Starts as the hidden_notifications format string; it is formatted below or replaced
            // in the empty case.
            String title = context.getResources().getString(R.string.hidden_notifications);
            String button = "";
            ActivityThemer.refreshNotificationGroups(context);
            // Read right after refreshNotificationGroups; only this list's size decides the empty
            // case and how many icons appear.
            List<NotificationGroup> notificationGroups = ActivityThemer.getNotificationGroups(context);
            int appCount = notificationGroups.size();
            PackageManager packageManager = context.getPackageManager();
            if (appCount == 0) {
                title = context.getResources().getString(R.string.no_notifications);
                button = context.getResources().getString(R.string.enter);
                remoteViews.setViewVisibility(R.id.notification_icon_layout, View.GONE);
            } else {
                // The count put into the title is the size of CleanReporter's list, not appCount,
                // so the title and the number of icons can differ.
                title = String.format(title, cleanItemList.size() + "");
                button = context.getResources().getString(R.string.remove);
                // Each block fills slot i+1 with the icon of group i's package, converted to a
                // Bitmap because RemoteViews takes bitmaps rather than drawables. For example,
                // appCount 3 fills app_icon_1 to app_icon_3 and leaves the other slots as the
                // layout has them.
                if (appCount > 0) {
                    // Throws NameNotFoundException if the package is not installed. The catch at
                    // the end then skips posting altogether, so one missing package leaves the
                    // previous resident notification unchanged.
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(0).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_1, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_1, bitmap);
                }
                if (appCount > 1) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(1).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_2, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_2, bitmap);
                }
                if (appCount > 2) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(2).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_3, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_3, bitmap);
                }
                if (appCount > 3) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(3).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_4, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_4, bitmap);
                }
                if (appCount > 4) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(4).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_5, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_5, bitmap);
                }
                if (appCount > 5) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(5).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_6, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_6, bitmap);
                }
                if (appCount > 6) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(notificationGroups.get(6).getPackageName(),0);
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    remoteViews.setViewVisibility(R.id.app_icon_7, View.VISIBLE);
                    Bitmap bitmap = ColorUtils.drawableToBitmap(icon);
                    remoteViews.setImageViewBitmap(R.id.app_icon_7, bitmap);
                }
                // Past seven groups, only the eighth slot's visibility changes; no icon is set for
                // it here.
                if (appCount > 7) {
                    remoteViews.setViewVisibility(R.id.app_icon_8, View.VISIBLE);
                }
            }
            remoteViews.setTextViewText(R.id.notification_title, title);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(context.getPackageName() + NotificationHelper.ACTION_NOTIFICATION);
            intent.putExtra("extra.from", "notification");
            intent.putExtra("extra.to", MainActivity.class.getSimpleName());
            PendingIntent contentIntent;
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setTextViewText(R.id.action_button, button);
            remoteViews.setOnClickPendingIntent(R.id.action_button, contentIntent);
            NotificationCompat.Builder builder;
            // setOngoing(true) together with setAutoCancel(false) keeps the notification until
            // code cancels it: it cannot be swiped away and stays after a tap. It posts to
            // channelIdOngoing.
            builder = new NotificationCompat.Builder(context, channelIdOngoing).setSmallIcon(R.mipmap.notice_clean_icon).setContentTitle(title).setAutoCancel(false).setContent(remoteViews).setContentIntent(contentIntent).setOngoing(true);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setOngoing(true);
            NotificationManager notificationManager;
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelIdOngoing, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(NOTIFY_ID_RESIDENT, builder.build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    //状态栏
    public static int notifyId = 100;

    /**
     * Builds and posts the ongoing shortcut bar: the current CPU temperature with its unit, an
     * icon for its level, and click targets for the main page, memory boost, clean, CPU cool and
     * battery saver. It posts under notifyId and also returns the built Notification.
     */
    public static Notification buildBoostNotification(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.boost_notification_layout);
        // 更新温度
        String tempUnit = TemperatureFormatter.getTemperatureUnit(context);
        // CpuTempReader supplies the current reading and TemperatureFormatter turns it into text;
        // the unit is read separately and appended.
        String contentTemp = TemperatureFormatter.formatTemperature(context, CpuTempReader.getInstance().readCurrentTemp());
        remoteViews.setTextViewText(R.id.boost_notification_cpu_temp_text, contentTemp
                + tempUnit);
        // For Arabic and Persian the text is set again with the unit first, overriding the
        // number-first text set just before.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (language.equals("ar") || language.equals("fa")) {
            remoteViews.setTextViewText(R.id.boost_notification_cpu_temp_text, tempUnit
                    + contentTemp);
        }
        // Keeps only the digits (char codes 48 to 57) and dots of the formatted text and parses
        // the result, so "36.5" gives 36.5 and the middle icon. Text without digits leaves an
        // empty string, and parseDouble then throws NumberFormatException.
        StringBuffer str = new StringBuffer("");
        for (int i = 0; i < contentTemp.length(); i++) {
            if ((contentTemp.charAt(i) >= 48 && contentTemp.charAt(i) <= 57)
                    || contentTemp.charAt(i) == '.')
                str.append(contentTemp.charAt(i));
        }
        double temperature = Double.parseDouble(str.toString());
        // Icon thresholds: above 37 shows high, from 30 to 37 shows middle, below 30 shows
        // low.
        if (temperature > 37) {
            remoteViews.setImageViewResource(R.id.boost_notification_cpucool_page_image,
                    R.mipmap.cpu_temp_high);
        } else if (temperature <= 37 && temperature >= 30) {
            remoteViews.setImageViewResource(R.id.boost_notification_cpucool_page_image,
                    R.mipmap.cpu_temp_middle);
        } else if (temperature < 30) {
            remoteViews.setImageViewResource(R.id.boost_notification_cpucool_page_image,
                    R.mipmap.cpu_temp_low);
        }

        PendingIntent mainPendingIntent = null;
        // Asks PackageManager for this package's activities that accept ACTION_MAIN with
        // CATEGORY_DEFAULT. The first result becomes the explicit target of the main, boost, clean
        // and CPU shortcuts.
        Intent mquery = new Intent();
        mquery.setAction(Intent.ACTION_MAIN);
        mquery.addCategory(Intent.CATEGORY_DEFAULT);
        mquery.setPackage(context.getPackageName());
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resinfos = manager.queryIntentActivities(mquery, 0);
        Iterator<ResolveInfo> iterator = resinfos.iterator();
        //返回第一个值
        ResolveInfo resolveinfo = iterator.next();
        // Without a resolved activity no click targets are set, and mainPendingIntent stays null
        // as the content intent.
        if (resolveinfo != null) {
            String packagename = resolveinfo.activityInfo.packageName;
            String classname = resolveinfo.activityInfo.name;
            // Because the component is set explicitly, the intent reaches that activity whatever
            // its intent filters declare; only the action differs between the shortcuts.
            Intent mainIntent = new Intent(context.getPackageName() + ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName cn = new ComponentName(packagename, classname);
            mainIntent.setComponent(cn);
            mainPendingIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.boost_notification_main_page,
                    mainPendingIntent);

            //intent to memory boost
            Intent intent = new Intent();
            intent.setAction(context.getPackageName() + ACTION_MEMBOOST);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setComponent(cn);
            // All shortcut PendingIntents use request code 0 and the same component. Their
            // different actions keep them apart, so each button opens with its own action instead
            // of the last one built.
            PendingIntent boostPendingIntent = PendingIntent.getActivity(context,
                    0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.boost_notification_boost_page,
                    boostPendingIntent);

            //intent to clean
            Intent cleanIntent = new Intent();
            cleanIntent.setAction(context.getPackageName() + ACTION_CLEAN);
            cleanIntent.addCategory(Intent.CATEGORY_DEFAULT);
            cleanIntent.setComponent(cn);
            PendingIntent cleanPendingIntent = PendingIntent.getActivity(context,
                    0, cleanIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.boost_notification_clean_page,
                    cleanPendingIntent);

            //intent to cpu
            Intent cpuIntent = new Intent();
            cpuIntent.setAction(context.getPackageName() + ACTION_CPUCOOL);
            cpuIntent.addCategory(Intent.CATEGORY_DEFAULT);
            cpuIntent.setComponent(cn);
            PendingIntent cpuPendingIntent = PendingIntent.getActivity(context, 0, cpuIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.boost_notification_cpucool_page, cpuPendingIntent);

            //intent to battery saver
            Intent batteryIntent = new Intent(context, BatterySaverActivity.class);
            // The battery shortcut targets BatterySaverActivity directly, with no action and with
            // extras naming the source. It is bound to the boost_notification_vpn_page view.
            batteryIntent.putExtra("extra.from", "notification");
            batteryIntent.putExtra("extra.to", BatterySaverActivity.class.getSimpleName());
            PendingIntent batteryPendingIntent = PendingIntent.getActivity(context, 0, batteryIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.boost_notification_vpn_page, batteryPendingIntent);
        }

        NotificationCompat.Builder builder;
        // setAutoCancel is called twice in the chain; the later false wins, so a tap does not
        // dismiss this ongoing notification.
        builder = new NotificationCompat.Builder(context, channelIdOngoing).setSmallIcon(R.mipmap.notification_small_icon)
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(mainPendingIntent).setAutoCancel(false).setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelIdOngoing, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // notifyId is a public mutable static, so a caller that changes it before this call
        // changes which notification is replaced.
        notificationManager.notify(notifyId, notification);
        return notification;
    }
}
