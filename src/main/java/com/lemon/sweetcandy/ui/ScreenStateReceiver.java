package com.lemon.sweetcandy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ads.CleanWindow;
import ads.ScreenSaverSettings;

/**
 * Screen-off opens the lock screen when the screen saver is on; unlocking (user present) runs the
 * overlay cleaner when CleanWindow allows it. Both broadcasts reach only receivers registered at
 * run time.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private static Context registeredOn;

    /** Registers once per application, on its context, so it outlives the registering service. */
    public static synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        if (registeredOn == app) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        app.registerReceiver(new ScreenStateReceiver(), filter);
        registeredOn = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (ScreenSaverSettings.getInstance(context).isScreenSaverEnabled()) {
                LockScreenActivity.start(context);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            CleanWindow cleanWindow = CleanWindow.getInstance(context);
            if (cleanWindow.canShow()) {
                cleanWindow.show();
            }
        }
    }
}
