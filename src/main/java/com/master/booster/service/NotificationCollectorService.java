package com.master.booster.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import ads.AppSettings;
import ads.CleanReporter;
import ads.NotificationHelper;
import ads.NotificationItem;

/**
 * Takes the notifications other apps post off the status bar into {@link CleanReporter}'s store,
 * for the notification manager to list. This app's own and those of the apps on the
 * notification white list stay.
 */
public class NotificationCollectorService extends NotificationListenerService {
    public static final String ACTION_POSTED = "NOTIFICATION_POST_ACTION";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        if (pkg.equals(getPackageName()) || !sbn.isClearable()
                || AppSettings.getInstance().getSelectedPackages().contains(pkg)) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        CleanReporter.getInstance(this).add(new NotificationItem(pkg, title == null ? null : title.toString(),
                text == null ? null : text.toString(), sbn.getPostTime()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(pkg, sbn.getTag(), sbn.getId());
        }
        sendBroadcast(new Intent(ACTION_POSTED));
        NotificationHelper.showAppNotifications(this);
    }
}
